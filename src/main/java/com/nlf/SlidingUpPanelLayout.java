/*
 * A bottom panel container whose whole state is one flag. A change of state only requests a new
 * layout and tells the listener. Measuring and layout place the panel either at the top or with
 * only its first child visible.
 */
package com.nlf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the main content, and a panel at the bottom. Collapsed, the panel shows only its
 * first child (its top line) below the content; expanded, it covers the whole layout. The shadow
 * drawable is drawn just above the panel. The panel moves only through expandPane and
 * collapsePane: it is not dragged and has no anchored state.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	private Drawable sombra;
	private boolean expandido = false;
	private PanelSlideListener escucha;

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);
		void onPanelExpanded(View panel);
		void onPanelCollapsed(View panel);
		void onPanelAnchored(View panel);
	}

	public SlidingUpPanelLayout(Context context) {
		super(context);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnchorPoint(float anclaje) {
	}

	public void setShadowDrawable(Drawable sombra) {
		this.sombra = sombra;
		setWillNotDraw(false);
	}

	public void setSlidingEnabled(boolean deslizable) {
	}

	public void setPanelSlideListener(PanelSlideListener escucha) {
		this.escucha = escucha;
	}

	public boolean isExpanded() {
		return expandido;
	}

	public void expandPane() {
		cambia(true);
	}

	public void collapsePane() {
		cambia(false);
	}

	private void cambia(boolean expandir) {
		// A call for the current state does nothing, so the listener never hears the same state
		// twice in a row.
		if (expandido == expandir) return;
		expandido = expandir;
		requestLayout();
		if (escucha != null) {
			View panel = getChildAt(1);
			// The offset jumps straight to 1 or 0, and no intermediate slide values are reported.
			// onPanelAnchored is never called from this class.
			escucha.onPanelSlide(panel, expandir ? 1f : 0f);
			if (expandir) escucha.onPanelExpanded(panel);
			else escucha.onPanelCollapsed(panel);
		}
	}

	private int cabecera() {
		View panel = getChildAt(1);
		// If the panel is not a ViewGroup, the top line's height is 0 and the collapsed panel sits
		// entirely below the bottom edge.
		return panel instanceof ViewGroup ? ((ViewGroup) panel).getChildAt(0).getMeasuredHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ancho = MeasureSpec.getSize(widthMeasureSpec);
		// Whatever the spec modes, the layout takes the full size offered.
		int alto = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(ancho, alto);
		// The panel is measured first because cabecera reads its first child's measured height.
		// With 640 px in all and a 48 px top line, the content gets 592 px.
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(ancho, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(alto, MeasureSpec.EXACTLY));
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(ancho, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(alto - cabecera(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int alto = b - t;
		View contenido = getChildAt(0);
		View panel = getChildAt(1);
		contenido.layout(0, 0, r - l, contenido.getMeasuredHeight());
		// Collapsed, with alto 640 and a 48 px top line, the panel's top is at 592, so only that
		// line shows. Expanded, the panel starts at 0 and covers the content.
		int arriba = expandido ? 0 : alto - cabecera();
		panel.layout(0, arriba, r - l, arriba + panel.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sombra != null) {
			// The shadow's bottom edge sits on the panel's top, so its intrinsic height is drawn
			// just above it. It is drawn after the children, so it lies over the content.
			int arriba = getChildAt(1).getTop();
			sombra.setBounds(0, arriba - sombra.getIntrinsicHeight(), getWidth(), arriba);
			sombra.draw(canvas);
		}
	}
}
