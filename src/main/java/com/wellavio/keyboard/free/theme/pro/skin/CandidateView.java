/*
 * Shows suggestion words in one horizontally scrollable strip and reports the chosen index to the
 * service's pickSuggestion. setWords copies the list and calls onDraw with a null canvas, which
 * fills wordStarts, wordWidths and contentWidth without painting. Real draws lay the words out
 * left to right, highlight the word under touchX and step the scroll toward targetScrollX. Touches
 * map x plus the scroll offset onto wordStarts to find selectedIndex. A word is committed on
 * release, or when the finger is dragged above the top edge, unless the gesture has scrolled.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CandidateView extends View {

	/**
	 * clearWords assigns this list, so words is not null after a clear. It is shared by every
	 * instance, so adding to it would change all of them.
	 */
	private static final List<String> emptyList = new ArrayList<String>();
	/**
	 * This field is static and onDraw rewrites it for each word: 60 for words shorter than four
	 * characters, otherwise 40.
	 */
	private static int horizontalPadding = 20;
	private Rect padding;
	private LandSoftKeyboard service;
	private GestureDetector gestureDetector;
	private int verticalPadding;
	private Drawable selector;
	private Paint paint;
	public List<String> words;
	/**
	 * onDraw indexes both arrays by word position, so their size caps how many words can be laid
	 * out.
	 */
	private int[] wordWidths = new int[32];
	private int[] wordStarts = new int[32];
	/**
	 * A value of -1 means no touch. The value is view-relative, and the scroll offset is added
	 * before comparing it with word starts.
	 */
	private int touchX = -1;
	private int selectedIndex;
	private Typeface typeface;
	private boolean recommendFirst;
	private int normalColor, recommendedColor, otherColor;
	/**
	 * Set once the current gesture has scrolled or already committed a word. While set, the
	 * highlight and the pick on release are skipped.
	 */
	private boolean scrolled;
	private int targetScrollX;
	/**
	 * This is the sum of word widths from the last layout pass. It is both the scroll range and
	 * the scroll limit.
	 */
	private int contentWidth;

	public CandidateView(Context context) {

		super(context);

		selector = context.getResources().getDrawable(
				R.drawable.list_selector_background);

		// Fixing the selector in a pressed, focused state makes it always draw as the highlight.
		selector.setState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused, android.R.attr.state_window_focused,
				android.R.attr.state_pressed });

		Resources resources = context.getResources();

		setBackgroundColor(resources.getColor(R.color.candidate_background));

		typeface = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		
		normalColor = resources.getColor(R.color.candidate_normal);
		recommendedColor = resources.getColor(R.color.candidate_recommended);
		otherColor = resources.getColor(R.color.candidate_other);

		verticalPadding = resources
				.getDimensionPixelSize(R.dimen.candidate_vertical_padding);	

		paint = new Paint();
		paint.setColor(normalColor);
		paint.setAntiAlias(true);
		paint.setTextSize(resources
				.getDimensionPixelSize(R.dimen.candidate_font_height));
		paint.setTypeface(typeface);

		paint.setStrokeWidth(1);
		this.gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrolled = true;
				// Example: with a width of 300, contentWidth 500, scrollX 180 and distanceX 40, sx
				// becomes 220. Since 520 is greater than 500, it goes back to 180. targetScrollX
				// is set too, so onDraw does not pull the strip back.
				int sx = getScrollX();
				sx += distanceX;
				if (sx < 0) {
					sx = 0;
				}
				if (sx + getWidth() > contentWidth) {
					sx -= distanceX;
				}
				targetScrollX = sx;
				scrollTo(sx, getScrollY());
				invalidate();
				return true;
			}
		});
		setHorizontalFadingEdgeEnabled(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * A connection back to the service to communicate with the text field
	 */
	public void setService(LandSoftKeyboard listener) {
		service = listener;
	}

	@Override
	public int computeHorizontalScrollRange() {
		return contentWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is 50 unless the parent gives an exact width or a smaller maximum.
		final int measuredWidth = resolveSize(50, widthMeasureSpec);
		// Desired height: text size plus vertical padding and the selector's padding
		Rect padding = new Rect();
		selector.getPadding(padding);
		int desiredHeight = ((int) paint.getTextSize()) + verticalPadding
				+ padding.top;

		// Maximum possible width and desired height
		setMeasuredDimension(measuredWidth,
				resolveSize(desiredHeight + padding.bottom, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A null canvas marks the measuring pass from setWords. Painting is skipped, but the
		// geometry is still computed.
		if (canvas != null) {
			super.onDraw(canvas);
		}
		// The width is reset first, so a null list leaves a width of zero.
		contentWidth = 0;
		if (words == null)
			return;

		// The background padding is read only on the first draw and then cached.
		if (padding == null) {
			padding = new Rect(0, 0, 0, 0);
			if (getBackground() != null) {
				getBackground().getPadding(padding);
			}
		}
		int x = 0;
		final int count = words.size();
		final int height =  getHeight();
		final Rect bounds = padding;
		final Paint paint = this.paint;
		final int touchXpoint = touchX;
		final int scrollX = getScrollX();
		final boolean scrolled = this.scrolled;
		final boolean recommendFirst = this.recommendFirst;
		// This is the baseline that centres the text vertically. Example: height 60, text size 30
		// and ascent -28 give (60-30)/2 + 28 = 43.
		final int y = (int) (((height - paint.getTextSize()) / 2) - paint
				.ascent());
		for (int i = 0; i < count; i++) {
			String suggestion = words.get(i);
			float textWidth = paint.measureText(suggestion);
			if (suggestion.length() < 4){
				horizontalPadding = 60;
			}
			else {
				horizontalPadding = 40;
			}
			// Example: "the" measuring 36 px gets 36 + 2*60 = 156, and "hello" measuring 60 px
			// gets 60 + 2*40 = 140.
			final int wordWidth = (int) textWidth + horizontalPadding * 2;
			wordStarts[i] = x; 
			wordWidths[i] = wordWidth; 
			paint.setColor(normalColor);
			// The test is made in content coordinates, and no highlight is drawn while the gesture
			// is scrolled.
			if (touchXpoint + scrollX >= x
					&& touchXpoint + scrollX < x + wordWidth && !scrolled) {
				if (canvas != null) {
					canvas.translate(x, 0);
					selector.setBounds(0, bounds.top, wordWidth, height);
					selector.draw(canvas);
					canvas.translate(-x, 0);
				}
				selectedIndex = i;
			}

			if (canvas != null) {
				// The recommended colour goes to index 0 when recommendFirst is set, otherwise to
				// index 1. Other indexes above 0 get otherColor, and index 0 keeps normalColor
				// when it is not recommended.
				if ((i == 1 && !recommendFirst)
						|| (i == 0 && recommendFirst)) {
					paint.setColor(recommendedColor);
				} else if (i != 0) {
					paint.setColor(otherColor);
				}
				 canvas.drawText(suggestion, x + horizontalPadding, y, paint);
				 // A divider is drawn at each word's right edge. The 0.5 offset centres the 1 px
				 // line on a pixel column.
				 paint.setColor(recommendedColor);
				 canvas.drawLine(0.5f + x + wordWidth, bounds.height(), 0.5f + x
						+ wordWidth, height - 10, paint);
				 paint.setFakeBoldText(false);
			}
			x += wordWidth;
		}
		contentWidth = x;
		// Each draw moves the scroll one step and invalidates, so repeated draws animate toward
		// the target.
		if (targetScrollX != getScrollX()) {
			scrollTowardTarget();
		}
	}

	/**
	 * Moves 20 px per call and stops exactly on the target. For example, going from 0 to 50 takes
	 * the steps 20, 40 and 50.
	 */
	private void scrollTowardTarget() {
		int sx = getScrollX();
		final int scrollStep = 20;
		if (targetScrollX > sx) {
			sx += scrollStep;
			if (sx >= targetScrollX) {
				sx = targetScrollX;
				requestLayout();
			}
		} else {
			sx -= scrollStep;
			if (sx <= targetScrollX) {
				sx = targetScrollX;
				requestLayout();
			}
		}
		scrollTo(sx, getScrollY());
		invalidate();
	}

	public void setWords(List<String> words, boolean completions,
			boolean recommendFirst) {
		// Clearing first resets touchX and selectedIndex. A null argument leaves the shared empty
		// list in place.
		clearWords();
		if (words != null) {
			this.words = new ArrayList<String>(words);
		}
		this.recommendFirst = recommendFirst;
		scrollTo(0, 0);
		targetScrollX = 0;
		// Compute the total width
		onDraw(null);
		invalidate();
		requestLayout();
	}

	public void clearWords() {
		words = emptyList;
		touchX = -1;
		selectedIndex = -1;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector consumes return here, so they neither update the selection nor pick
		// a word.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		touchX = x;

		// Bounds are exclusive, so an x exactly on a word start matches nothing new.
		int contentX = getScrollX() + x;
		// Example: with starts 0, 156 and 296 and contentWidth 436, a contentX of 200 selects
		// index 1. A value landing on no word keeps the previous selectedIndex.
		for (int i = 0; i < words.size(); i++) {
			if (i + 1 < words.size()) {
				if (contentX > wordStarts[i]
						&& contentX < wordStarts[i + 1]) {
					selectedIndex = i;
					break;
				}
			} else {
				// only if the word is included in the content width
				if (contentX > wordStarts[i] && contentX < contentWidth) {
					selectedIndex = i;
				}
			}
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			scrolled = false;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging above the top edge commits the word at once. The selection is found again on
			// every event, so the gesture is marked as scrolled to keep later moves and ACTION_UP
			// from picking it again.
			if (y <= 0 && !scrolled) {
				if (selectedIndex >= 0) {
					service.pickSuggestion(selectedIndex);
					selectedIndex = -1;
					scrolled = true;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// A release picks a word only if the gesture never scrolled. After that, the selection
			// and highlight are always cleared.
			if (!scrolled) {
				if (selectedIndex >= 0) {
					service.pickSuggestion(selectedIndex);
				}
			}
			selectedIndex = -1;
			removeHighlight();
			requestLayout();
			break;
		}
		return true;
	}

	private void removeHighlight() {
		touchX = -1;
		invalidate();
	}

}
