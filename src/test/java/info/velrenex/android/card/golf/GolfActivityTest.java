/*
 * Plays the launched activity: idling the main looper runs the view's frames, taps go through
 * dispatchTouchEvent, and game state is read by reflection. gap and top rebuild the layout from
 * the view size, and shownCount reads the stock count from a real draw pass. The tests cover the
 * deal, skipping it, drawing from the stock, playing a column card, and the clear with a fresh
 * deal.
 */
package info.velrenex.android.card.golf;

import static info.velrenex.android.card.golf.Game_GolfTest.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import info.velrenex.android.doran.ImageApp;

import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The jobs, played through GolfActivity as Robolectric launches it. Cards are 40 x 56. */
@RunWith(RobolectricTestRunner.class)
public class GolfActivityTest
{
	private GolfActivity.GolfView view;
	private Game_Golf game;
	private Card[][] open;
	private List<Card> stock;
	private List<Card> waste;
	private float gap;
	private float top;

	@Before
	public void launch() throws Exception {
		GolfActivity activity = Robolectric.buildActivity(GolfActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		view = (GolfActivity.GolfView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		game = (Game_Golf) view._game;
		open = field(game, "_open");
		stock = field(game, "_card");
		waste = field(game, "_keep");
		// Seven 40-wide columns share the rest of the width among 8 equal gaps, so a 320-wide view
		// gives (320 - 280) / 8 = 5.
		gap = (view.getWidth() - 40 * 7) / 8f;
		// A height of 480 gives (480 - 280) / 2 = 100, the top used in Game_GolfTest.
		top = (view.getHeight() - 56 * 5) / 2f;
	}

	private void frames(int n){
		// Each frame is 30 ms, matching the view's FRAME, so idleFor runs n loop steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30L * n));
	}

	private void tap(float x, float y){
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The stock's count as the view draws it on the stock (the game draws it in blue), or null. */
	private String shownCount(){
		// This is where the stock is drawn: 40 x 56 at x 3 * gap + 80 and y top + 224, below the
		// columns, which end at top + 168.
		final RectF onStock = new RectF(gap * 3 + 80, top + 224, gap * 3 + 120, top + 280);
		final List<String> texts = new ArrayList<String>();
		// Overriding drawText on the canvas captures the baseline point that UtilDraw.drawText
		// passes, and a blue paint inside the stock rect marks the count.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)){
			@Override
			public void drawText(String text, float x, float y, Paint paint){
				if(paint.getColor() == Color.BLUE && onStock.contains(x, y))texts.add(text);
			}
		});
		return texts.isEmpty() ? null : texts.get(0);
	}

	private List<Card> columnCards(){
		List<Card> cards = new ArrayList<Card>();
		for(Card[] column : open)cards.addAll(Arrays.asList(column));
		return cards;
	}

	/** Each card of the deal, as suit * 13 + rank. */
	private List<Integer> deck() throws Exception {
		List<Integer> deck = new ArrayList<Integer>();
		List<Card> all = columnCards();
		all.addAll(stock);
		// Suits 1 to 4 and ranks 0 to 12 give distinct values, for example suit 2 rank 3 gives 29,
		// so 52 distinct values mean a full deck.
		for(Card card : all)deck.add((Integer) field(card, "_type") * 13 + card.getNumber());
		return deck;
	}

	/** Every column card in its slot: 7 columns, each row half a card lower. */
	private void assertDealt(){
		for(int i=0; i<35; i++){
			// i % 7 is the column and i / 7 the row; for example i = 9 is column 2, row 1, at left
			// gap + 2 * (40 + gap) and y top + 28.
			float left = gap + (40 + gap) * (i % 7), y = top + 28 * (i / 7);
			Card card = open[i % 7][i / 7];
			// Checking two inner corners confirms the card is in its slot, and since isTouch needs
			// _selectable, it also confirms every column card is selectable after the deal.
			assertTrue(card.isTouch(new PointF(left + 1, y + 1)) && card.isTouch(new PointF(left + 39, y + 55)));
		}
	}

	private void tapStock(){
		// This taps the centre of the stock rect used in shownCount.
		tap(gap * 3 + 100, top + 252);
		frames(10);
	}

	private void skipTheDeal(){
		tap(1, 1);
		frames(10);
	}

	/** Skips the deal, then puts a card on the waste that column 0's lowest card fits on. */
	private Card fitColumn0() throws Exception {
		skipTheDeal();
		int n = open[0][4].getNumber();
		// One rank above fits, and a K, which has no rank above, gets a Q instead.
		waste.add(new Card((ImageApp) field(game, "_image"), 1, n == 12 ? 11 : n + 1));
		return open[0][4];
	}

	@Test
	public void dealsCardByCardThenFlipsTheFirstStockCard() throws Exception {
		List<Integer> deck = deck();
		assertEquals(52, new HashSet<Integer>(deck).size());

		int moved = 0;
		// Each frame may start at most one more card moving, and during state 0x2 the stock shows
		// 52 minus the cards dealt so far.
		for(int f=0; f<300 && waste.isEmpty(); f++){
			frames(1);
			int now = 0;
			for(Card card : columnCards())if(card.isMove())now++;
			assertTrue(now - moved <= 1);
			moved = now;
			if((Integer) field(game, "_state") == 0x2)assertEquals(String.valueOf(52 - moved), shownCount());
		}
		// 52 cards minus 35 in the columns leaves 17, and flipping one to the waste leaves 16.
		assertEquals(35, moved);
		assertEquals(16, stock.size());
		assertEquals("16", shownCount());
		assertDealt();

		game.start();
		assertNotEquals(deck, deck());
	}

	@Test
	public void aTapDuringTheDealSkipsIt() throws Exception {
		frames(20);
		// Index 16 is the last of the 17 stock cards, the one expected on the waste first.
		Card first = stock.get(16);
		tap(1, 1);
		assertDealt();
		assertEquals("16", shownCount());
		frames(10);
		assertSame(first, waste.get(0));
	}

	@Test
	public void aTapOnTheStockDrawsItsTopCard() throws Exception {
		skipTheDeal();
		// Draws come from the end of the list, the count disappears at 0, and a tap on the empty
		// stock adds nothing.
		for(int left=15; left>=0; left--){
			Card card = stock.get(left);
			tapStock();
			assertSame(card, waste.get(waste.size() - 1));
			assertEquals(left == 0 ? null : String.valueOf(left), shownCount());
		}
		tapStock();
		assertEquals(17, waste.size());
	}

	@Test
	public void aFittingLowestCardMovesOntoTheWaste() throws Exception {
		Card card = fitColumn0();
		// Row 4 spans top + 112 to top + 168 and row 3 ends at top + 140, excluded, so only column
		// 0's lowest card is hit.
		tap(gap + 20, top + 140);
		frames(10);
		assertNull(open[0][4]);
		assertSame(card, waste.get(waste.size() - 1));
		assertEquals("16", shownCount());
	}

	@Test
	public void playingTheLastColumnCardClearsAndDealsAgain() throws Exception {
		fitColumn0();
		// This empties every slot except column 0's lowest card, so playing it leaves the columns
		// empty.
		for(Card[] column : open)Arrays.fill(column, 0, column == open[0] ? 4 : 5, null);
		tap(gap + 20, top + 140);
		frames(10);
		assertEquals(view.getContext().getString(R.string.clear), ShadowToast.getTextOfLatestToast());
		// The view restarted the game: the waste is empty, 17 cards are in the stock and every
		// column slot is filled again.
		assertTrue(waste.isEmpty());
		assertEquals(17, stock.size());
		assertFalse(columnCards().contains(null));
	}
}
