/*
 * Tests which lowest column card may go onto the waste top. dealt builds and starts the game, taps
 * to end the deal, runs six loop steps and reads the columns by reflection; plays then rewrites
 * the waste and the rank of column 0's lowest card and taps it. The cases show that a card plays
 * when it is one rank from the top, with K and A adjacent, and that on an Ace the waste card below
 * it narrows the choice: after K then A only K plays, and after 5 then A, 2 plays.
 */
package info.velrenex.android.card.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import info.velrenex.android.doran.ImageApp;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The play rule of Game_Golf.touch, on a 320 x 480 game: cards 40 x 56, gaps 5, the band from y 100. */
@RunWith(RobolectricTestRunner.class)
public class Game_GolfTest
{
	private ImageApp image;
	private Game_Golf game;
	private Card[][] open;

	@SuppressWarnings("unchecked")
	static <T> T field(Object object, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, not at its superclasses.
		return (T) field(object.getClass(), name).get(object);
	}

	static Field field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private void dealt() throws Exception {
		image = new ImageApp(RuntimeEnvironment.getApplication().getResources(), 320, 480);
		game = new Game_Golf(image);
		game.start();
		// As GolfActivityTest.aTapDuringTheDealSkipsIt shows, a tap during the deal puts every
		// card in place at once.
		game.touch(new PointF(0, 0));
		for(int i=0; i<6; i++)game.execLoopEvent();
		open = field(game, "_open");
	}

	/** Lays out the waste (its last rank on top) and column 0's lowest card, taps that card: true when it plays. */
	private boolean plays(int card, int... waste) throws Exception {
		dealt();
		List<Card> keep = field(game, "_keep");
		keep.clear();
		for(int rank : waste)keep.add(new Card(image, 1, rank));
		field(Card.class, "_number").setInt(open[0][4], card);
		// With gap 5 and top 100, column 0 spans x 5 to 45 and row 4 spans y 212 to 268, while row
		// 3 ends at 240, which RectF.contains excludes, so only row 4 is hit.
		game.touch(new PointF(25, 240));
		// A played card leaves a null in its column slot.
		return open[0][4] == null;
	}

	@Test
	public void aCardPlaysOneAboveOrBelowTheWaste() throws Exception {
		assertTrue(plays(4, 5));
		assertTrue(plays(6, 5));
		assertFalse(plays(7, 5));
	}

	@Test
	public void kingAndAceAreNeighbours() throws Exception {
		assertTrue(plays(0, 12));
		assertTrue(plays(0, 1));
		assertFalse(plays(0, 5));
		assertTrue(plays(12, 11));
	}

	@Test
	public void onAnAceTheCardBeforeItDecides() throws Exception {
		assertTrue(plays(12, 0));
		assertTrue(plays(1, 0));
		assertFalse(plays(5, 0));
		assertTrue(plays(12, 12, 0));
		assertFalse(plays(1, 12, 0));
		assertTrue(plays(1, 5, 0));
	}

	@Test
	public void onlyAColumnsLowestCardPlays() throws Exception {
		dealt();
		List<Card> keep = field(game, "_keep");
		keep.add(new Card(image, 1, 5));
		field(Card.class, "_number").setInt(open[0][3], 4);
		// y 195 lies within row 3 (184 to 240) but above row 4's top at 212, so row 3's card is
		// hit, and it must stay.
		game.touch(new PointF(25, 195));
		assertNotNull(open[0][3]);
		assertEquals(Integer.valueOf(0x1), field(game, "_state"));
	}
}
