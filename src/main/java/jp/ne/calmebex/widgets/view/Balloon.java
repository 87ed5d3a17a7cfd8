/*
 * Shows a content view inside a bubble dialog whose triangular tails point at given points.
 * Builder fills a BalloonParameters, and show(Context) copies it into a new Balloon. Balloon.show
 * builds a BalloonLayout from a further copy, sets the dismiss listener and displays the dialog.
 * BalloonLayout places the content beside the first vertex by vertexDirection, or by gravity
 * without a vertex, and keeps it inside the margins. It then draws a rounded body plus one tail
 * per vertex, and a touch inside the content dismisses the dialog.
 */
package jp.ne.calmebex.widgets.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.Utils;

public class Balloon extends Dialog{
	static final String TAG = Balloon.class.getSimpleName();

	/**
	 * Direction names the side of the body the tail leaves from. TOP puts the body below the
	 * vertex, BOTTOM above it, LEFT to its right and RIGHT to its left, while NONE centres the
	 * body on the vertex with no tail.
	 */
	public static final int VERTEX_DIRECTION_NONE = 0;
	public static final int VERTEX_DIRECTION_TOP = 1;
	public static final int VERTEX_DIRECTION_BOTTOM = 2;
	public static final int VERTEX_DIRECTION_RIGHT = 3;
	public static final int VERTEX_DIRECTION_LEFT = 4;
	
	BalloonParameters params = new BalloonParameters();
	
	/**
	 * Private, so instances come only from Builder.show. The copy keeps later Builder changes away
	 * from this balloon, except through the shared margin Rect, content view and vertex Points.
	 */
	private Balloon(Context context, BalloonParameters params) {
		super(context, R.style.Theme_Balloon);
		
		this.params = new BalloonParameters(params);
	}

	/**
	 * The layout is built on each show, so every call re-parents the content view into a fresh
	 * BalloonLayout.
	 */
	@Override
	public void show() {
		BalloonLayout balloon = new BalloonLayout(getContext(), params);
		setContentView(balloon);
		
		setOnDismissListener(params.dismissListener);
		super.show();
	}
	
	class BalloonLayout extends FrameLayout{
		
		BalloonParameters params;
		/**
		 * Integer.MIN_VALUE marks that no vertex was added, and arrangeHorizontal and
		 * arrangeVertical then fall back to gravity. Otherwise these hold the first vertex plus
		 * the offset, which alone drives placement.
		 */
		int vertex_x = Integer.MIN_VALUE;
		int vertex_y = Integer.MIN_VALUE;
		
		public BalloonLayout(Context context, BalloonParameters params) {
			super(context);
			
			this.params = new BalloonParameters(params);
			if(params.vertex.size() != 0){
				vertex_x = params.vertex.get(0).x + params.vertextOffset.x;
				vertex_y = params.vertex.get(0).y + params.vertextOffset.y;
			}
			
			// The content is detached from any earlier parent first, because addView throws
			// IllegalStateException for a view that already has one.
			if(params.content.getParent() instanceof ViewGroup){
				((ViewGroup)params.content.getParent()).removeView(params.content);
			}
			addView(params.content,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// This colour fills the layout around the body and defaults to fully transparent.
			super.setBackgroundColor(params.backgroundColor);
		}

		/**
		 * Only the first child is positioned: its top-left is the arranged rectangle's top-left
		 * moved in by balloonPadding. It keeps its measured size, so right or bottom clamping
		 * inside arrange does not shrink it.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
				View v = getChildAt(0);
				int width = v.getMeasuredWidth();
				int height = v.getMeasuredHeight();
				
				Rect rect = arrange(params.vertexDirection,width,height);
				v.layout(rect.left + params.balloonPadding, rect.top + params.balloonPadding,
						rect.left + params.balloonPadding + width, rect.top + params.balloonPadding + height);
		}

		/**
		 * Dismisses when the raw touch point lies inside the content's visible global rectangle;
		 * touches elsewhere do nothing here. Returning false leaves every event unconsumed.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Rect rect = new Rect();
			View v = getChildAt(0);
			
			v.getGlobalVisibleRect(rect);
			if(rect.contains((int)event.getRawX(), (int)event.getRawY())){
				Balloon.this.dismiss();
			}
			
			return false;
		}
		
		/**
		 * Returns the body rectangle, which is the content plus padding on each side. Example with
		 * TOP, vertex (200, 100), content 100×40, padding 16 and vertexLength 32: top = 132 and
		 * left = 200 − 50 − 16 = 134. That gives a 132×72 body at (134, 132) before margin
		 * clamping.
		 */
		Rect arrange(int direction,int width,int height){
			int left = 0;
			int top = 0;
			
			switch(direction){
			case VERTEX_DIRECTION_NONE:
				top = arrangeVertical(vertex_y, height, params.gravity);
				left = arrangeHorizontal(vertex_x, width, params.gravity);
				break;
			case VERTEX_DIRECTION_LEFT:
				top = arrangeVertical(vertex_y, height, params.gravity);
				left = vertex_x + params.vertexLength;
				break;
			case VERTEX_DIRECTION_RIGHT:
				top = arrangeVertical(vertex_y, height, params.gravity);
				left = vertex_x - params.vertexLength - (params.balloonPadding * 2 + width);
				break;
			case VERTEX_DIRECTION_TOP:
				top = vertex_y + params.vertexLength;
				left = arrangeHorizontal(vertex_x, width, params.gravity);
				break;
			case VERTEX_DIRECTION_BOTTOM:
				top = vertex_y - params.vertexLength - (params.balloonPadding * 2 + height);
				left = arrangeHorizontal(vertex_x, width, params.gravity);
				break;
			}
			
			int balloonWidth = (width + params.balloonPadding * 2);
			int balloonHeight = (height + params.balloonPadding * 2);

			Rect rect = new Rect(left, top, left + balloonWidth, top + balloonHeight);
			
			// A body left of the left margin is pushed right onto it and its right edge is cut at
			// the right margin. Otherwise a body past the right margin is moved left so its right
			// edge sits on the margin. The vertical block does the same with top and bottom.
			if(rect.left < params.margin.left){
				rect.left = params.margin.left;
				rect.right = rect.left + balloonWidth;
				if(rect.right > getMeasuredWidth() - params.margin.right){
					rect.right = getMeasuredWidth() - params.margin.right;
				}
			}else{
				if(rect.right > getMeasuredWidth() - params.margin.right){
					rect.right = getMeasuredWidth() - params.margin.right;
					rect.left = rect.right - balloonWidth;
				}
			}
			
			if(rect.top < params.margin.top){
				rect.top = params.margin.top;
				rect.bottom = rect.top + balloonHeight;
				if(rect.bottom > getMeasuredHeight() - params.margin.bottom){
					rect.bottom = getMeasuredHeight() - params.margin.bottom;
				}
			}else{
				if(rect.bottom > getMeasuredHeight() - params.margin.bottom){
					rect.bottom = getMeasuredHeight() - params.margin.bottom;
					rect.top = rect.bottom - balloonHeight;
				}
			}
			
			return rect;
		}
		
		/**
		 * With a vertex, the body is centred on vertex_x and then clamped between 0 and the layout
		 * width minus the body width. Without one, the horizontal part of gravity picks centre or
		 * right, and any other value gives left 0. arrangeVertical mirrors this on the y axis.
		 */
		int arrangeHorizontal(int vertex_x,int width,int gravity){
			int left;
			
			if(vertex_x != Integer.MIN_VALUE){
				left = vertex_x - width / 2 - params.balloonPadding;
				left = Math.max(left, 0);
				left = Math.min(left, getMeasuredWidth() - (params.balloonPadding * 2 + width));
			}else{
				switch(gravity & Gravity.HORIZONTAL_GRAVITY_MASK){
				case Gravity.CENTER_HORIZONTAL:
					left = (getMeasuredWidth() - width - params.balloonPadding * 2) / 2;
					break;
				case Gravity.RIGHT:
					left = (getMeasuredWidth() - width - params.balloonPadding * 2);
					break;
				default:
					left = 0;
				}
			}
			
			return left;
		}
		
		int arrangeVertical(int vertex_y,int height,int gravity){
			int top;
			
			if(vertex_y != Integer.MIN_VALUE){
				top = vertex_y - height / 2 - params.balloonPadding;
				top = Math.max(top, 0);
				top = Math.min(top, getMeasuredHeight() - (params.balloonPadding * 2 + height));
			}else{
				switch(gravity & Gravity.VERTICAL_GRAVITY_MASK){
				case Gravity.CENTER_VERTICAL:
					top = (getMeasuredHeight() - height - params.balloonPadding * 2) / 2;
					break;
				case Gravity.BOTTOM:
					top = (getMeasuredHeight() - height - params.balloonPadding * 2);
					break;
				default:
					top = 0;
				}
			}
			
			return top;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			View v = getChildAt(0);
			if(v != null){
				// The body is the child's bounds grown by balloonPadding, drawn as a 4dp-radius
				// rounded rectangle that is filled first and then outlined with strokeColor at
				// strokeWidth.
				int left = v.getLeft() - params.balloonPadding;
				int top = v.getTop() - params.balloonPadding;
				int width = v.getMeasuredWidth() + params.balloonPadding * 2;
				int height = v.getMeasuredHeight() + params.balloonPadding * 2;
				
				RectF rect = new RectF(left, top, left + width, top + height);
				float radius = Utils.dp2pixel(getContext(),4);
				float strokeWidth = params.strokeWidth; 
				
				Paint paint = new Paint();
				paint.setAntiAlias(true);

				paint.setColor(params.balloonBackgroundColor);
				paint.setStyle(Paint.Style.FILL);
	            paint.setStrokeWidth(strokeWidth);
	            canvas.drawRoundRect(rect, radius, radius, paint);

	            paint.setStyle(Paint.Style.STROKE);
	            paint.setStrokeCap(Paint.Cap.ROUND);
	            paint.setColor(params.strokeColor);
	            canvas.drawRoundRect(rect, radius, radius, paint);

				// Every vertex gets its own tail, though only the first one positioned the body.
				for(int i = 0;i < params.vertex.size();i++){
					int vertex_x = params.vertex.get(i).x + params.vertextOffset.x;
					int vertex_y = params.vertex.get(i).y + params.vertextOffset.y;
					
					ArrayList<PointF> points = new ArrayList<PointF>();
					float offset_x = 0;
					float offset_y = 0;
					
					// Each tail is a triangle vertexLength wide at its base, centred on the vertex
					// along the chosen edge, with its tip at the vertex; NONE adds no points, so
					// no tail is drawn. The fill's base sits strokeWidth inside the body, so it
					// paints over the body outline where the tail joins.
					switch (params.vertexDirection) {
					case VERTEX_DIRECTION_TOP:
						points.add(new PointF((vertex_x - params.vertexLength / 2), rect.top + strokeWidth));
						points.add(new PointF(vertex_x, vertex_y));
						points.add(new PointF((params.vertexLength / 2 + vertex_x), rect.top + strokeWidth));
						offset_y = -strokeWidth;
						break;
					case VERTEX_DIRECTION_BOTTOM:
						points.add(new PointF((vertex_x - params.vertexLength / 2), (rect.bottom - strokeWidth)));
						points.add(new PointF(vertex_x, vertex_y));
						points.add(new PointF((params.vertexLength / 2 + vertex_x), (rect.bottom - strokeWidth)));
						offset_y = strokeWidth;
						break;
					case VERTEX_DIRECTION_LEFT:
						points.add(new PointF((rect.left + strokeWidth), vertex_y - params.vertexLength / 2));
						points.add(new PointF(vertex_x, vertex_y));
						points.add(new PointF((rect.left + strokeWidth), (params.vertexLength / 2 + vertex_y)));
						offset_x = -strokeWidth;
						break;
					case VERTEX_DIRECTION_RIGHT:
						points.add(new PointF((rect.right - strokeWidth), vertex_y - params.vertexLength / 2));
						points.add(new PointF(vertex_x, vertex_y));
						points.add(new PointF((rect.right - strokeWidth), (params.vertexLength / 2 + vertex_y)));
						offset_x = strokeWidth;
						break;
					}
					
					// The stroke path repeats the three points shifted outward by strokeWidth and
					// is never closed, so only the two slanting sides get outlined.
					Path path = new Path();
					Path stroke = new Path();
					for(int ii = 0,size = points.size();ii < size;ii++){
						PointF p = points.get(ii);
						if(ii == 0){
							path.moveTo(p.x, p.y);
							stroke.moveTo(p.x + offset_x, p.y + offset_y);
						}else{
							path.lineTo(p.x, p.y);
							stroke.lineTo(p.x + offset_x, p.y + offset_y);
						}
					}
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(params.balloonBackgroundColor);
					canvas.drawPath(path, paint);

					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeCap(Paint.Cap.ROUND);
					paint.setColor(params.strokeColor);
					paint.setStrokeWidth(strokeWidth);
					canvas.drawPath(stroke, paint);
				}
			}
		}
	}
	
	public static class Builder{
		BalloonParameters params = new BalloonParameters();
		
		/**
		 * Defaults are 8dp padding and margins, a 16dp tail, a 2dp stroke and a body coloured from
		 * widgets_black. The white stroke and transparent surround come from BalloonParameters.
		 */
		public Builder(Context context) {
			int margin = Utils.dp2pixel(context, 8);
			int padding = Utils.dp2pixel(context, 8);
			
			params.balloonPadding = padding;
			params.vertexLength = Utils.dp2pixel(context, 16);
			params.margin.left = margin;
			params.margin.top = margin;
			params.margin.bottom = margin;
			params.margin.right = margin;
			params.balloonBackgroundColor = context.getResources().getColor(R.color.widgets_black);
			params.strokeWidth = Utils.dp2pixel(context, 2);
		}
		
		public Builder setContent(View content){
			params.content = content;
			return this;
		}
		public Builder setVertexDirection(int direction){
			params.vertexDirection = direction;
			return this;
		}
		public Builder setBalloonBackgroundColor(int color){
			params.balloonBackgroundColor = color;
			return this;
		}
		public Builder setBackgroundColor(int color){
			params.backgroundColor = color;
			return this;
		}
		public Builder setOnDismissListener(OnDismissListener l){
			params.dismissListener = l;
			return this;
		}
		/**
		 * Coordinates are in the balloon layout's space. Several vertices may be added and each
		 * gets a tail, but only the first positions the body.
		 */
		public Builder addVertex(int x,int y){
			params.vertex.add(new Point(x,y));
			return this;
		}
		/**
		 * Uses the centre of the view's visible global rectangle, moved up by the status bar
		 * height from Utils.
		 */
		public Builder addVertex(View v){
			Rect rect = new Rect();
			int height = (int) Utils.getStatusBarHeight(v.getContext());
			v.getGlobalVisibleRect(rect);
			params.vertex.add(new Point(rect.centerX(),rect.centerY() - height));
			return this;
		}
		public Builder setGravity(int gravity){
			params.gravity = gravity;
			return this;
		}
		public Builder setMargin(int left,int top,int right,int bottom){
			params.margin.left = left;
			params.margin.top = top;
			params.margin.right = right;
			params.margin.bottom = bottom;
			return this;
		}
		public Builder setContentPadding(int padding){
			params.balloonPadding = padding;
			return this;
		}
		public Builder setVertexLength(int length){
			params.vertexLength = length;
			return this;
		}
		/**
		 * The offset is added to every vertex, both for placement and for drawing tails.
		 */
		public Builder setVertexOffset(int x,int y){
			params.vertextOffset.x = x;
			params.vertextOffset.y = y;
			return this;
		}
		public Builder setBalloonStrokeColor(int color){
			params.strokeColor = color;
			return this;
		}
		public Builder setBalloonStrokeWidth(int width){
			params.strokeWidth = width;
			return this;
		}
		/**
		 * Each call creates a new Balloon on the given context from a copy of the current
		 * parameters, so the builder can show again.
		 */
		public void show(Context context){
			new Balloon(context, params).show();
		}
	}
	
	/**
	 * Value holder passed from Builder to Balloon and BalloonLayout. The copy constructor makes a
	 * new vertex list and offset Point but shares the margin Rect, the content view and the vertex
	 * Point objects.
	 */
	static class BalloonParameters{
		public BalloonParameters() {}
		public BalloonParameters(BalloonParameters p) {
			vertexDirection = p.vertexDirection;
			content = p.content;
			balloonBackgroundColor = p.balloonBackgroundColor;
			gravity = p.gravity;
			dismissListener = p.dismissListener;
			margin = p.margin;
			balloonPadding = p.balloonPadding;
			vertexLength = p.vertexLength;
			backgroundColor = p.backgroundColor;
			vertextOffset.x = p.vertextOffset.x;
			vertextOffset.y = p.vertextOffset.y;
			strokeColor = p.strokeColor;
			strokeWidth = p.strokeWidth;
			
			for(int i = 0;i < p.vertex.size();i++){
				vertex.add(p.vertex.get(i));
			}
		}
		
		int vertexDirection = VERTEX_DIRECTION_NONE;
		Point vertextOffset;
		View content = null;
		int balloonBackgroundColor = Color.argb(255, 255, 255, 255);
		int gravity = Gravity.CENTER;
		ArrayList<Point> vertex = new ArrayList<Point>();
		DialogInterface.OnDismissListener dismissListener;
		Rect margin = new Rect(0,0,0,0);
		/**
		 * Builder's constructor replaces this with 8dp in pixels.
		 */
		int balloonPadding = -1;
		int vertexLength = 0;
		int backgroundColor = Color.argb(0, 0, 0, 0);
		int strokeColor = Color.WHITE;
		int strokeWidth = 0;
		
		{
			vertextOffset = new Point(0,0);
		}
	}
}
