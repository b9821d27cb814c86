// Stand-in for Minecraft's GoalSelector: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Each tick, in priority order: a goal that can be used ticks, one that can't stops. */
public class GoalSelector {
    private record Entry(int priority, Goal goal) {}

    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    /**
     * All usable goals tick; Minecraft locks goals by flags.
     */
    public void tick() {
        for (Entry e : goals) {
            if (e.goal().canUse()) e.goal().tick();
            else e.goal().stop();
        }
    }
}
