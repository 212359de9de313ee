// Stand-in for FML's FMLCommonSetupEvent: common setup, with work queued for the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        // Completes only when runEnqueuedWork runs it, not when the event ends.
        work.add(() -> {
            runnable.run();
            done.complete(null);
        });
        return done;
    }

    /** Runs the queued work in order, as the loader does after the event. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
