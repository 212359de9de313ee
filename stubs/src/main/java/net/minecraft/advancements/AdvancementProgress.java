// Stand-in for Minecraft's AdvancementProgress: which criteria are done, and whether the requirements are met.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<List<String>> requirements;
    /**
     * Any name is added here, while Minecraft grants only the advancement's own criteria.
     */
    private final Set<String> completed = new HashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    /** Marks a criterion done; false when it already was. */
    public boolean grantProgress(String criterion) { return completed.add(criterion); }

    /** Every requirement group has at least one completed criterion. */
    public boolean isDone() {
        return !requirements.isEmpty() && requirements.stream().allMatch(group -> group.stream().anyMatch(completed::contains));
    }
}
