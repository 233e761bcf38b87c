// Stand-in for the Bukkit API's BukkitScheduler: repeating tasks counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + delay, period));
        return tasks.size();
    }

    /** Called by the server once a tick: runs each task that is due. */
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next <= tick) {
                task.next += task.period;
                task.run.run();
            }
        }
        tick++;
    }

    private static class Task {
        final Runnable run;
        long next;
        final long period;

        Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }
    }
}
