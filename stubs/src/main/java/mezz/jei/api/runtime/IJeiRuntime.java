// Stand-in for JEI's IJeiRuntime: JEI's live state once it runs.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();
}
