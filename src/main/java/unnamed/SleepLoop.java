/*
 * Sleeps one second at a time until another thread sets stopped, ignoring interruptions.
 */
package unnamed;

public final class SleepLoop implements Runnable {
	public volatile boolean stopped = false;

	public SleepLoop(PlayerCanvas pc)
	{
	}

	@Override
	public final void run()
	{
		while (!stopped) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {}
		}
	}
}
