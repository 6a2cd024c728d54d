package core;

/**
 * Maps elapsed time onto equal segments in a repeating loop, giving a frame index.
 */
public final class LoopTimer {
	public boolean enabled;
	
	private float totalTime;
	
	private float elapsed;
	
	/**
	 * The most recently computed segment index of this {@link LoopTimer}. While
	 * {@link #enabled} is <code>false</code>, this value is kept unchanged.
	 */
	private int currentIndex;
	
	private float[] segments;
	
	private float segmentLength; 
	
	private LoopTimer(int loopCount, float[] indices, float segment) {
		totalTime = 0f;
		elapsed = 0f;
		currentIndex = 0;
		// One extra slot, because segments holds the boundaries: with 4 segments of 0.15 it is 0,
		// 0.15, 0.3, 0.45, 0.6.
		segments = new float[loopCount + 1];
		segmentLength = segment;
		for(int i = 0; i < loopCount; i++) {
			System.out.println(totalTime + " looptime" + " -- " + segment);
			totalTime += segmentLength;
			segments[i + 1] = segments[i] + segmentLength;
		}
	}
	
	/**
	 * Creates a timer of four equal segments of length <code>0.15</code>. The
	 * arguments are ignored.
	 * @param loopCount     Ignored.
	 * @param segmentLength Ignored.
	 */
	public LoopTimer(int loopCount, float segmentLength) {
		this(4, null, 0.15F);
	}
	
	/**
	 * Advances the counter of this timer. If {@link #enabled} is set to
	 * <code>false</code>, this method has no effect.
	 * 
	 * @param delta The amount of time to add to {@link #elapsed}.
	 */
	public final void advance(float delta) {
		if(enabled) {
			elapsed += delta;
		}
	}
	
	/**
	 * Gets the index of the currently active segment. The elapsed time wraps
	 * around after {@link #totalTime}. If {@link #enabled} is set to
	 * <code>false</code>, the last computed index is returned instead.
	 * @return The index of the active segment.
	 */
	public final int getCurrentIndex() {
		if(enabled && segments != null) { 
			// Wraps elapsed into one loop; e.g. elapsed 0.7 with total 0.6 gives laps 1 and offset
			// about 0.1, so index 0.
			int laps = (int) Math.floor(elapsed / totalTime);
			float offset = elapsed - (laps * totalTime);
			int timeUpTo = 0;
			for(int i = 1; i < segments.length; i++) {
				if(offset < segments[i]) {
					timeUpTo = i; break;
				}
			}
			// The first boundary above the offset is segment i, so subtracting one gives a 0-based
			// index; if none is found it yields -1.
			currentIndex = timeUpTo - 1;
		}
		return currentIndex;
	}
}
