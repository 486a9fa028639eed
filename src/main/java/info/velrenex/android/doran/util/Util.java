package info.velrenex.android.doran.util;

import java.util.Random;

public class Util
{
	private static final Random _random = new Random();
	
	/**
	 * Returns a random int from min to max, both included.
	 */
	public static int getRandom(int max, int min){
		return min + _random.nextInt(max - min + 1);
	}
}
