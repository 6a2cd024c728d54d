package core;

/**
 * Fixed-point integer math with 12 fractional bits, so one is 4096.
 */
public abstract class FixedMath {

	/**
	 * The number of fractional bits of the fixed-point values.
	 */
	private static int shift = 0;

	/** Seed table, scaled down into {@link #seedAScaled} in the static initializer. */
	private static final int[] seedA = { 16342350, 356589659 };

	private static int[] seedAScaled = new int[seedA.length];
	
	/** Seed table, scaled down into {@link #seedBScaled} in the static initializer. */
	private static final int[] seedB = { -20110432, 79737141, 227756102, 1686557206 };

	private static int[] seedBScaled = new int[seedB.length];
	
	/** Seed table, scaled down into {@link #seedCScaled} in the static initializer. */
	private static final int[] seedC = { 1431655765, 858993459, 613566760, 477218077, 390489238, 328862160, 317788895 };

	private static int[] seedCScaled = new int[seedC.length];
	
	/** Seed table, scaled down into {@link #seedDScaled} in the static initializer. */
	private static final int[] seedD = { 357913941, -5965232, 142029, -3550, 88 };

	private static int[] seedDScaled = new int[seedD.length];
	
	/**
	 * <code>1</code> in fixed point math based on {@link #shift}
	 */
	public static int one = 0;
	
	/** The fixed-point value 12867, about pi with 12 fractional bits. */
	private static int pi;
	
	/** The number of decimal digits of {@link #one}. */
	private static int digits;
	
	/** <code>10</code> raised to the power of {@link #digits}. */
	private static int scale;
	
	static {
		shift = 12;
		one = (1 << shift);
		pi = 12867;
		for(int i = 0; i < seedA.length; i++) {
			// Due to operator precedence this shifts by 19, not by 18 and then 1; the other loops
			// shift by 18 or 19 in the same way.
			seedAScaled[i] = seedA[i] >> 18 + 1;
		}
		for(int i = 0; i < seedB.length; i++) {
			seedBScaled[i] = seedB[i] >> 17 + 1;
		}
		for(int i = 0; i < seedC.length; i++) {
			seedCScaled[i] = seedC[i] >> 18 + 1;
		}
		for(int i = 0; i < seedD.length; i++) {
			seedDScaled[i] = seedD[i] >> 18 + 1;
		}
		// These two results are discarded; the calls have no effect on any field.
		divide(pi, 180 << shift);
		divide(180 << shift, pi);
		digits = 0;
		int plus = one;
		scale = 1;
		// Counts decimal digits of one: 4096 gives digits 4 and scale 10000.
		while(plus != 0) {
			plus /= 10;
			scale *= 10;
			digits++;
		}
	}

	/**
	 * Divides two fixed-point values with {@link #shift} fractional bits.
	 * @param dividend The fixed-point dividend.
	 * @param divisor  The fixed-point divisor.
	 * @return The fixed-point quotient; <code>Integer.MAX_VALUE</code> or
	 *         <code>-Integer.MAX_VALUE</code> when the divisor is <code>0</code>.
	 */
	public static int divide(int dividend, int divisor) {
		if (dividend == 0) {
			return 0;
		}
		if (divisor == 0) {
			if (dividend < 0) {
				// A zero divisor gives the most negative or most positive value the sign allows
				// rather than throwing.
				return -Integer.MAX_VALUE;
			}
			return Integer.MAX_VALUE;
		}
		boolean dividendNegative = false;
		if (dividend < 0) {
			dividendNegative = true;
			dividend = -dividend;
		}
		boolean divisorNegative = false;
		if (divisor < 0) {
			divisorNegative = true;
			divisor = -divisor;
		}
		// shift the dividend left as far as bit 30 allows
		int dividendPivot = 0;
		// Normalising brings the dividend's top bit to bit 30, so the integer divide keeps as many
		// quotient bits as it can.
		while ((dividend & (1 << (30 - dividendPivot))) == 0) {
			dividendPivot++;
		}
		// drop the trailing zero bits of the divisor
		int divisorPivot = 0;
		// Never loops forever, since the divisor is nonzero here.
		while ((divisor & (1 << divisorPivot)) == 0) {
			divisorPivot++;
		}
		// Adds back the shifts taken away: quotient scaling by shift, minus the dividend shift,
		// minus the divisor shift. E.g. divide(4096, 8192): the dividend moves 18 bits left, the
		// divisor drops 13 bits, and 2^30 / 1 shifted right by 19 gives 2048, which is 0.5.
		int pivotDifference = shift - (dividendPivot + divisorPivot);
		int pivotMax = (dividend << dividendPivot) / (divisor >> divisorPivot);
		int returnValue;
		if (pivotDifference > 0) {
			returnValue = pivotMax << pivotDifference;
		} else if (pivotDifference < 0) {
			returnValue = pivotMax >> -pivotDifference;
		} else {
			returnValue = pivotMax;
		}
		// With both magnitudes made positive above, the sign is put back only when exactly one
		// input was negative.
		if (divisorNegative ^ dividendNegative) {
			return -returnValue;
		}
		return returnValue;
	}
}
