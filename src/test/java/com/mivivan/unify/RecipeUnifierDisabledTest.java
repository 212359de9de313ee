/*
 * With unification disabled, every recipe written by RecipeUnifierTest.start must load unchanged,
 * compared as parsed JSON against its source string.
 */
package com.mivivan.unify;

import static org.junit.jupiter.api.Assertions.*;

import host.GameHost;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeUnifierDisabledTest {
    @Test
    void disabledLeavesRecipesAlone(@TempDir Path dir) throws Exception {
        GameHost host = RecipeUnifierTest.start(dir, "{'enabled':false}");
        for (String id : RecipeUnifierTest.RECIPES.keySet()) assertEquals(RecipeUnifierTest.json(id), RecipeUnifierTest.recipe(host, id), id);
    }
}
