// Stand-in for the ad template engine (a fork of a virtual-view template renderer): a template view.
// Base attributes (ids are the names' hash codes): name, action, actionParam (strings); visibility
// (0 invisible, 1 visible, 2 gone), clickable, click2, autoDL, gravity (ints). A tap on the native
// view of a clickable view, or one with an action, goes to the context's event manager as type 0.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.EventManager;

public abstract class ViewBase {

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected int mGravity;
    protected float mScaleFactor = 1f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    ViewBase mParent;
    IContainer mContainer;
    private String name;
    private String action;
    private String actionParam;
    private boolean clickable;
    private boolean click2;
    private boolean autoDL;
    private int visibility = 1;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public View getNativeView() {
        return null;
    }

    public String getName() {
        return name;
    }

    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(this.name) ? this : null;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    /** This view's visibility, or that of the first parent that isn't visible. */
    public int decideFinalVisibility() {
        if (visibility != 1 || mParent == null) {
            return visibility;
        }
        return mParent.decideFinalVisibility();
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isClick2() {
        return click2;
    }

    public boolean isAutoDL() {
        return autoDL;
    }

    public boolean isRtl() {
        View view = getNativeView();
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().set(paint);
            view.setBackground(drawable);
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public int rp2px(float value) {
        return mContext.getViewManager().rp2px(value);
    }

    public int rp2px(int value) {
        return mContext.getViewManager().rp2px(value);
    }

    private int id(String attribute) {
        return mContext.getStringLoader().getStringId(attribute, false);
    }

    /**
     * Only name, action and actionParam are read in this stub; the engine's ViewBase also takes
     * layout, padding, background and other base attributes here.
     */
    public boolean setAttribute(int key, String value) {
        if (key == id("name")) {
            name = value;
        } else if (key == id("action")) {
            action = value;
        } else if (key == id("actionParam")) {
            actionParam = value;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only visibility, clickable, click2, autoDL and gravity are read in this stub, out of the
     * engine's wider set of int base attributes.
     */
    public boolean setAttribute(int key, int value) {
        if (key == id("visibility")) {
            setVisibility(value);
        } else if (key == id("clickable")) {
            clickable = value != 0;
        } else if (key == id("click2")) {
            click2 = value != 0;
        } else if (key == id("autoDL")) {
            autoDL = value != 0;
        } else if (key == id("gravity")) {
            mGravity = value;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Every float attribute is refused in this stub, while the engine's ViewBase takes sizes such
     * as layout width and height as floats.
     */
    public boolean setAttribute(int key, float value) {
        return false;
    }

    /**
     * Every rp-sized attribute is refused in this stub, while the engine's ViewBase converts rp
     * sizes such as width and height to pixels here.
     */
    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public void onParseValueFinished(float scale) {
        mScaleFactor = scale;
        View view = getNativeView();
        if (view != null && (clickable || !TextUtils.isEmpty(action))) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        click((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                    }
                    return true;
                }
            });
        }
    }

    public void reset() {
    }

    /** A tap on this view: handed to the processors of type 0 with the template's container. */
    public boolean click(int rawX, int rawY, int x, int y) {
        ViewBase root = this;
        while (root.mParent != null) {
            root = root.mParent;
        }
        IContainer container = root.mContainer;
        View view = container instanceof View ? (View) container : getNativeView();
        return mContext.getEventManager().emitter(EventManager.TYPE_CLICK,
                new EventData(this, container, view, rawX, rawY, x, y));
    }
}
