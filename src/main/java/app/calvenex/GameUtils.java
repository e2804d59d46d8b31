package app.calvenex;

import com.badlogic.gdx.math.Interpolation;

/**
 * Utility class containing shared constants and helper methods.
 */
public class GameUtils
{
	/**
	 * Set once, when GameUtils is first initialised, not at app start.
	 */
	public static final long startTime = Clock.now();
	
	/** Easing function for smooth animations */
	public static final Interpolation easeInOut = new Interpolation()
	{
		@Override
		public float apply(float progress)
		{
			// Quadratic ease-in-out. The halves meet at 0.5 (2 * 0.25 and -1 + 3 * 0.5), and 1.0
			// maps to 1.0.
			if (progress < 0.5f)
				return 2.0f * progress * progress;
			
			return -1.0f + (4.0f - 2.0f * progress) * progress;
		}
	};
	
	/**
	 * Mutable and shared by every user of the class.
	 */
	public static float fadeSpeed = 0.1f;
	
	/** Permutations of four indices */
	public static final int[][] cornerOrders = new int[][] {
		{ 0, 1, 2, 3 }, { 0, 3, 2, 1 }, { 2, 1, 0, 3 }, { 2, 3, 0, 1 },
		{ 1, 0, 3, 2 }, { 3, 0, 1, 2 }, { 1, 2, 3, 0 }, { 3, 2, 1, 0 }
	};
	
	/**
	 * Returns version tag with variant suffix.
	 * 
	 * @param variant Version variant (0=A, 1=B)
	 * @return Version tag string (e.g., "2.9_A")
	 */
	public static String versionTag(int variant)
	{
		// Variants other than 0 or 1 get the bare tag with no suffix.
		return variant < 0 || variant > 1
			? "2.9"
			: "2.9" + (variant == 1 ? "_B" : "_A");
	}
	
	/**
	 * Returns version tag with dash separator.
	 * 
	 * @param variant Version variant (0=A, 1=B)
	 * @return Version tag string (e.g., "2.9-A")
	 */
	public static String versionTagDashed(int variant)
	{
		return variant < 0 || variant > 1
			? "2.9"
			: "2.9" + (variant == 1 ? "-B" : "-A");
	}
	
	/**
	 * Linear interpolation between two values.
	 * 
	 * @param a Start value
	 * @param b End value
	 * @param t Interpolation factor (0.0 to 1.0)
	 * @return Interpolated value
	 */
	public static float lerp(float a, float b, float t)
	{
		// A t outside 0-1 extrapolates. E.g. a = 10, b = 20, t = 0.25 gives 12.5.
		return a + t * (b - a);
	}
}
