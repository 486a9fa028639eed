/*
 * Runs a one-player golf-style solitaire: 52 cards are shuffled into a stock, 35 are dealt face up
 * into 7 columns of 5, and cards are moved onto a single waste pile. _state drives the flow:
 * start() moves to OPEN, where the dealt cards animate in. Then one stock card flips to the waste
 * and play enters MOVE, which becomes PLAY, or CLEAR once every column is empty. touch() either
 * draws from the stock or plays a column's bottom card when its number is adjacent to the waste
 * top. draw() renders each state from the shared lists and grid.
 */
package info.velrenex.android.card.golf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import info.velrenex.android.doran.ImageApp;
import info.velrenex.android.doran.util.Util;
import info.velrenex.android.doran.util.UtilDraw;

import java.util.ArrayList;
import java.util.List;

public class Game_Golf implements Game
{
	//状態
	private final int NONE = 0x0;
	private final int PLAY = 0x1;
	private final int OPEN = 0x2;
	private final int MOVE = 0x3;
	private final int CLEAR = 0x5;
	
	private final int CARD_NUM = 52;
	private final int CARD_MOVE = 6;
	
	private int _state = NONE;
	
	//各種リソース
	private ImageApp _image = null;
	
	//カード
	private List<Card> _card = new ArrayList<Card>(CARD_NUM);
	/**
	 * Indexed [column][row]. A null cell means that card has already been played to the waste.
	 */
	private Card[][] _open = new Card[7][5];
	/**
	 * The card currently animating toward the waste. execLoopEvent adds it to _keep once it
	 * arrives.
	 */
	private Card _move = null;
	/**
	 * Waste pile; the last element is the top card that touched cards are compared against.
	 */
	private List<Card> _keep = new ArrayList<Card>(CARD_NUM);
	/**
	 * Drawn at the stock position while _card still has cards.
	 */
	private Card _close = null;
	
	//カード関係
	private float _cardWidth = 0;
	private float _cardHeight = 0;
	private RectF[] _cardPoint = new RectF[7];
	private RectF _closePoint = null;
	private RectF _openPoint = null;
	private float _cardGap = 0;
	
	public Game_Golf(ImageApp image){
		_image = image;
		
		//カードサイズを取得
		Bitmap bmp = image.getImg_Card_Front();
		// The card size must be known before getPoint() runs, because every position is derived
		// from it.
		_cardWidth = bmp.getWidth();
		_cardHeight = bmp.getHeight();
		
		//各種カードの配列を初期化
		for(int i=0; i<_open.length;i++){
			_open[i] = new Card[5];
		}
		
		//カードの位置取得
		getPoint();
	}

	/**
	 * カードの位置取得
	 */
	private void getPoint(){
		//画面サイズを取得
		float width = _image.getScreenWidth();
		float height = _image.getScreenHeightAdSize();
		
		//カードを置くための座標を生成
		_cardGap = (width - (_cardWidth*7))/8;
		float posX = _cardGap;
		// Centres a band five card heights tall vertically. Dealt rows actually overlap by half a
		// height, so the cards use less than this band.
		float posY = (height - (_cardHeight*5))/2;
		for(int i=0; i<_cardPoint.length; i++){
			_cardPoint[i] = new RectF(posX,posY,posX+_cardWidth,posY+_cardHeight);
			posX += _cardWidth + _cardGap;
		}
		
		//カードの山札
		posX = (_cardWidth*2) + (_cardGap*3);
		// Places the stock and waste on the fourth card-height of the band.
		posY += _cardHeight * 4;
		_closePoint = new RectF(posX,posY,posX+_cardWidth,posY+_cardHeight);
		
		//めくったカードを置く場所
		posX += (_cardWidth + _cardGap) * 2;
		_openPoint = new RectF(posX,posY,posX+_cardWidth,posY+_cardHeight);
	}
	
	/**
	 * 台札のセット
	 */
	private void Shuffle()
	{
		//リストの初期化
		_card.clear();
		
		//カード生成
		List<Integer> cardNo = new ArrayList<Integer>(CARD_NUM);
		int typePoint = 0;
		
		for(int i=0; i<CARD_NUM; i++){
			
			if(i%13==0)typePoint += 0x1;
			
			// Packs the number 0 to 12 into the high nibble and the suit 1 to 4 into the low
			// nibble. For example, i = 14 gives number 1 and suit 2, which is 0x12.
			cardNo.add(((i%13<<4) & 0xf0) + typePoint);
		}
		
		//リストのアイテムをランダムにする
		while(cardNo.size()>0){
			// Each pass takes one remaining code out of cardNo, so each of the 52 codes becomes
			// exactly one Card.
			int index = Util.getRandom(cardNo.size()-1, 0);
			
			int cardPoint = cardNo.get(index);
			
			int point = (cardPoint >> 4)&0xf;
			int type = cardPoint & 0xf;
			
			Card card = new Card(_image,type,point);
			card.setPoint(new PointF(_closePoint.left,_closePoint.top));
			card.setDisplay(false);
			_card.add(card);	
			
			cardNo.remove(index);
		}
		
		//移動
		int num = 0;
		float posY = _cardPoint[0].top;
		// Deals 35 cards from the end of _card, filling one row of 7 columns before moving down.
		// This leaves 17 cards in the stock.
		for(int i=0; i<_open.length*_open[0].length; i++){
			Card card = _card.get(_card.size()-1);
			
			float posX = _cardPoint[i%7].left;
			
			card.setAfterPoint(new PointF(posX,posY), CARD_MOVE);
			card.setFront(true);
			card.setSelectable(true);
			_open[i%7][num] = card;
			
			if((i+1)%7==0){
				num++;
				// Each new row is offset by half a card height, so the cards overlap.
				posY += _cardHeight/2;
			}
			
			_card.remove(_card.size()-1);
		}
		
		// Number and suit 0 do not occur in the dealt codes. This card only marks the stock spot.
		_close = new Card(_image,0,0);
		_close.setDisplay(true);
		_close.setPoint(new PointF(_closePoint.left,_closePoint.top));
	}
	
	@Override
	public void init() {
		
		_state = NONE;
		_card.clear();
		_keep.clear();
		_move=null;
		
		for(int i=0; i<_open.length; i++){
			for(int l=0; l<_open[i].length; l++){
				_open[i][l] = null;
			}
		}
		
	}

	@Override
	public void start() {
		
		init();
		Shuffle();
		// OPEN hands control to execLoopEvent, which animates the deal before the first stock card
		// flips.
		_state = OPEN;
	}

	@Override
	public boolean isClear() {
		
		return _state == CLEAR;
	}

	@Override
	public void execLoopEvent() {
		
		switch(_state){
		
		case OPEN:
			
			if(isOpen()){
				
				//移動先座標の設定
				Card card = _card.get(_card.size()-1);
				card.setAfterPoint(new PointF(_openPoint.left,_openPoint.top), CARD_MOVE);
				card.setFront(true);
				card.setDisplay(true);
				_move = card;
				
				_card.remove(_card.size()-1);
				
				_state = MOVE;
			}
			
			break;
			
		case MOVE:
			
			if(_move != null){
				
				// The card is added to the waste only after move() reports it has arrived. Until
				// then, draw() paints it separately through _move.
				if(_move.move()){
					
					boolean clear = true;
					
					// The game is cleared only when all 35 grid cells are null. An empty stock
					// alone does not end it.
					for(int i=0; i<_open.length; i++){
						for(int l=0; l<_open[i].length; l++){
							if(_open[i][l] != null){
								clear = false;
								break;
							}
						}
						
						if(!clear)break;
					}
					
					_keep.add(_move);
					
					if(clear)_state = CLEAR;
					else _state = PLAY;
				}
				
			}else{
				
				_state = PLAY;
			}
			
			
			break;
			
		}
		
	}
	
	/**
	 * カードの並べ替え
	 */
	private boolean isOpen(){
		
		//一番上がくるようにカードの位置を再設定
		boolean ret = true;
		int num = 0;
		
		// The walk covers the 35 dealt cells. The row index advances only on non-null cells, so
		// this walk relies on every cell being filled, as it is right after dealing.
		for(int i=0; i<_open.length*_open[0].length; i++){
			
			if(_open[i%7][num] != null){
				_open[i%7][num].setDisplay(true);
				_open[i%7][num].setSelectable(true);
				
				// Stops at the first card whose move() returns false. Later cards are not stepped
				// this frame, so the dealt cards settle one after another in deal order.
				if(!_open[i%7][num].move()){
					ret = false;
					break;
				}
				if((i+1)%7==0){
					num++;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * カードを全て開く
	 */
	private void openAll(){
		
		int num = 0;
		
		for(int i=0; i<_open.length*_open[0].length; i++){
			
			if(_open[i%7][num] != null){
				
				_open[i%7][num].setDisplay(true);
				_open[i%7][num].setSelectable(true);
				// A touch during OPEN skips the deal animation by ending each card's move. It then
				// flips the first stock card exactly as isOpen's completion does.
				_open[i%7][num].moveEnd();
				
				if((i+1)%7==0){
					num++;
				}
			}
		}
		
		Card card = _card.get(_card.size()-1);
		
		card.setAfterPoint(new PointF(_openPoint.left,_openPoint.top), CARD_MOVE);
		card.setFront(true);
		card.setDisplay(true);
		_move = card;
		
		_card.remove(_card.size()-1);
		
		_state = MOVE;
	}
	
	/**
	 * Returns the lowest filled row of the column, which is the only playable card there. Returns
	 * -1 when the column is empty.
	 */
	private int getLastIndex(int column){
		int index = -1;
		
		for(int i=0; i<_open[column].length; i++){
			if(_open[column][i]!=null){
				index = i;
			}
		}
		
		return index;
	}

	@Override
	public void draw(Canvas canvas) {
		
		if(_state == NONE){
			
			Bitmap bmp = _image.getImg_Card_Front();
			canvas.drawBitmap(bmp,_closePoint.left,_closePoint.top,null);
			
		}else{
			
			if(_card.size()>0){
				
				_close.draw(canvas);
			}
			
			switch(_state){
			
			case PLAY:
				
				for(int i=0; i<_open.length; i++){
					
					for(int l=0; l<_open[i].length; l++){
						if(_open[i][l] != null){
							_open[i][l].draw(canvas);
						}
					}
					
				}
				for(int i=0; i<_keep.size(); i++){

					_keep.get(i).draw(canvas);
				}
				
				drawText(canvas,_card.size());
				
				break;
				
			case OPEN:
				
				int num = 0;
				int count = _card.size();
				
				for(int i=0; i<_open.length*_open[0].length; i++){
					
					if(_open[i%7][num] != null){
						
						_open[i%7][num].draw(canvas);
						
						// Adds every dealt card whose isMove() is false to the displayed stock
						// count.
						if(!_open[i%7][num].isMove())count++;
						
						if((i+1)%7==0){
							num++;
						}
					}
				}
				
				drawText(canvas,count);
				
				break;
				
			case MOVE:
				
				for(int i=0; i<_keep.size(); i++){

					_keep.get(i).draw(canvas);
				}
				
				for(int i=0; i<_open.length; i++){
					
					for(int l=0; l<_open[i].length; l++){
						if(_open[i][l] != null){
							_open[i][l].draw(canvas);
						}
					}
					
				}
				
				if(_move != null){
					
					_move.draw(canvas);
				}
				
				drawText(canvas,_card.size());
				
				break;
			}
		}
	}
	
	private void drawText(Canvas canvas,int num){
		
		// No number is drawn for an empty stock. The count is centred on the stock rectangle.
		if(num>0){
			
			Paint paint = new Paint();
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setTextSize(38);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			
			UtilDraw.drawText(canvas, String.valueOf(num), paint, _closePoint,Gravity.CENTER);
		}
		
	}

	@Override
	public void move(PointF point) {

	}

	@Override
	public void touch(PointF point) {
		
		if(_state == OPEN){
			
			openAll();
			
		}else if(_state == PLAY){
			
			// Draws from the stock only if cards remain. Otherwise the touch falls through to the
			// column check.
			if(_card.size()>0 && UtilDraw.inRect(_closePoint, point)){
				
				//移動先座標の設定
				Card card = _card.get(_card.size()-1);
				card.setAfterPoint(new PointF(_openPoint.left,_openPoint.top), CARD_MOVE);
				card.setFront(true);
				card.setDisplay(true);
				_move = card;
				
				_card.remove(_card.size()-1);
				
				_state = MOVE;
				
			}else{
				
				for(int i=0; i<_cardPoint.length; i++){
					
					int last = getLastIndex(i);
					
					if(last < 0)continue;
					
					Card card = _open[i][last];
					
					if(card.isTouch(point)){
						
						// In PLAY the waste always holds at least the first flipped card, so this
						// lookup has a card to read.
						Card keep = _keep.get(_keep.size()-1);
						
						int num1 = card.getNumber();
						int num2 = keep.getNumber();
						
						boolean isSelect = false;
						
						//数字0のカードの上には、その前のカードが12か1ならそれと同じ数字、そうでなければ12か1を置ける
						if(num2 == 0){
							
							if(_keep.size()>=2){
								
								int keepBack = _keep.get(_keep.size()-2).getNumber();
								
								if(keepBack == 12 || keepBack == 1){
									if(keepBack == num1){
										isSelect = true;
									}else{
										isSelect = false;
									}
								}else if(num1 == 12 || num1 == 1){
									isSelect = true;
								}
							}else{
								if(num1 == 12 || num1 == 1){
									isSelect = true;
								}
							}
						}else{
							// Numbers wrap between 12 and 0. A 0 goes on 12 or 1, and a 12 goes on
							// 0 or 11. Otherwise the numbers must differ by one, so a 4 goes on a
							// 3 or a 5.
							switch(num1){
							case 0:
								if(num2 == 12 || num2 == 1)isSelect = true;
								break;
							case 12:
								if(num2 == 0 || num2 == 11)isSelect = true;
								break;
							default:
								if(num1+1 == num2 || num1-1 == num2 )isSelect = true;
								break;
							}
						}
						
						if(isSelect){
							
							//移動先座標の設定
							card.setAfterPoint(new PointF(_openPoint.left,_openPoint.top), CARD_MOVE);
							_move = card;
							
							// Clearing the cell makes getLastIndex move up to the next card in
							// that column. It also lets the clear check in MOVE count this card as
							// gone.
							_open[i][last] = null;
							
							_state = MOVE;
						}
					}
				}
			}
		}
	}

	@Override
	public void release(PointF point) {

	}

}
