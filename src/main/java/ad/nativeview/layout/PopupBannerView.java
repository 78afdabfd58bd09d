/*
 * Builds and sizes a popup ad view on top of the banner base class. loadAd creates the view tree,
 * either a bare white FrameLayout around a SplashRootLayout or an inflated layout with icons and a
 * close button, then wires listeners and attaches it centered. isReady then reads numeric ad
 * parameters and the screen size, picks a percentage position with pickWeightedItem, and computes
 * this view's own layout params. It also writes the final size and margins back into the ad's
 * parameters. isReady reads adType and the view fields that loadAd sets, so loadAd must run first;
 * drawBitmap and addChildView place content inside contentView.
 */
package ad.nativeview.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.hlzj.vivo.R;
import com.widget.SplashRootLayout;

import java.util.Random;

import app.ad.common.base.filter.AdFilters;
import app.ad.common.base.filter.rule.AdFilter;
import app.ad.log.DeviceInfo;
import app.ad.log.IntPair;
import app.ad.log.Logger;
import app.ad.util.AdViewUtil;
import app.ad.util.DensityUtils;
import app.promo.config.PromoConfig;
import app.ads.core.view.AdSlot;
import ads.banner.view.BannerAdView;
import app.ads.core.view.ViewBinder;
import app.ad.ui.cache.CleanDialog;
import app.ads.core.sdk.AdManager;

import com.deviceinfo.DeviceInfoHelper;
import app.strings.crypto.text.codec.AesEncryptor;
import app.strings.crypto.text.codec.TagDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 弹窗广告
 */
public class PopupBannerView extends BannerAdView {
	/**
	 * Root of the tree built by loadAd; its layout params are FrameLayout.LayoutParams, which
	 * isReady relies on when it casts them.
	 */
	public ViewGroup rootView;
	/**
	 * Set only by the inflated branch of loadAd, like the icon fields below; in the
	 * bare-FrameLayout branch these stay null.
	 */
	public RelativeLayout contentLayout;
	public SplashRootLayout contentView;
	public ImageView leftIcon;
	public ImageView closeButton;
	public ImageView rightIcon;
	public ImageView touchArea;
	public ImageView countdownIcon;
	/**
	 * Ad unit from loadAd; isReady may replace it, and onClick compares against the value current
	 * at click time.
	 */
	public String adType;
	public String logTag = TagDecoder.decode(new byte[] {}, 0x43);

	public PopupBannerView(@NonNull Context context, AdSlot adSlot) {
		super(context, adSlot);
	}

	@Override
	public void drawBitmap(Bitmap bitmap) {
		// Image is fit inside the full width of contentView and centered, keeping its aspect
		// ratio; contentView must already exist from loadAd.
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.gravity = Gravity.CENTER;
		contentView.addView(imageView, contentParams);
	}

	@Override
	public void loadAd() {
		FrameLayout.LayoutParams rootParams = null;
		adType = ad.getAdUnit();
		// One ad unit value gets a minimal tree with no icons; every other value inflates the full
		// layout and looks up each child by id.
		if (TextUtils.equals(adType, TagDecoder.decode(new byte[] {}, 0x8f))) {
			rootView = new FrameLayout(getContext());
			rootView.setBackgroundColor(Color.WHITE);
			contentView = new SplashRootLayout(getContext());
			rootView.addView(contentView);
			rootParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
		} else {
			rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.p0v, null);
			contentLayout = rootView.findViewById(R.id.uad);
			contentView = rootView.findViewById(R.id.ox);
			leftIcon = rootView.findViewById(R.id.p86);
			closeButton = rootView.findViewById(R.id.p5i);
			touchArea = rootView.findViewById(R.id.x9u);
			rightIcon = rootView.findViewById(R.id.x2f);
			countdownIcon = rootView.findViewById(R.id.det);
			rootParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
		}
		// The binder wraps rootView and names contentView's id as the content area; it is stored
		// in the inherited callbacks field.
		ViewBinder.Builder holder = new ViewBinder.Builder(rootView);
		holder.setContentId(R.id.ox);
		callbacks = holder;
		// Called after the fields are assigned so the listeners attach to the inflated views; the
		// null checks inside cover the bare branch.
		bindClickListeners();
		childViews.add(contentLayout);
		childViews.add(contentView);
		// Gravity is set on the shared params object just before addView, centering the root in
		// both branches.
		rootParams.gravity = Gravity.CENTER;
		addView(rootView, rootParams);
	}

    /**
     * 获取加权随机数据
     */
    public Pair<Integer, Integer> pickWeightedItem(String jsonStr) {
        // Every failure inside, such as arrays of unequal length or a non-integer weight, is
        // caught and yields the (-1, -1) fallback.
        try {
            Logger.logDebug(AesEncryptor.decrypt(new byte[] {}, 137), AesEncryptor.decrypt(new byte[] {}, 173) + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            Logger.logDebug(TagDecoder.decode(new byte[] {}, 44), AesEncryptor.decrypt(new byte[] {}, 89) + jsonObject);
			// optJSONArray returns null when a key is absent; the length call below then throws
			// and falls into the catch, returning (-1, -1).
			JSONArray objectItem = jsonObject.optJSONArray(TagDecoder.decode(new byte[] {}, 19));
			JSONArray rateItem = jsonObject.optJSONArray(TagDecoder.decode(new byte[] {}, 228));
			// Items and weights are matched by index, so a length mismatch is treated as an error.
			if (rateItem.length() != objectItem.length()) {
				throw new Exception(AesEncryptor.decrypt(new byte[] {}, 141));
			}
            // No items means no position; a single item is returned directly without drawing a
            // random number or reading its weight.
            if (objectItem.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (objectItem.length() == 1) {
				JSONObject obj = objectItem.getJSONObject(0);
				// A missing coordinate key reads as -1, which isReady treats as "use the default
				// for that axis".
				int width = obj.optInt(AesEncryptor.decrypt(new byte[] {}, 69), -1);
				int height = obj.optInt(TagDecoder.decode(new byte[] {}, 164), -1);
                return new Pair<>(width, height);
            }

            // Sums every weight; a total of zero or less makes nextInt throw, which the catch
            // turns into (-1, -1).
            int totalWeight = 0;
			for (int i = 0; i < rateItem.length(); i++) {
				totalWeight += rateItem.getInt(i);
            }

            Random random = new Random();
            int randomNumber = random.nextInt(totalWeight);
            Logger.logDebug(TagDecoder.decode(new byte[] {}, 206), TagDecoder.decode(new byte[] {}, 54) + totalWeight);
            byte[] tagData = {-16, -111, -27, -116, -6, -97, -58, -77, -46, -68, -49, -103, -16, -107, -30};
            Logger.logDebug(TagDecoder.decode(tagData, 190), AesEncryptor.decrypt(new byte[] {}, 226) + randomNumber);

            // Walks the running sum and takes the first index whose cumulative weight exceeds the
            // draw. Example: weights [1, 3] give total 4; a draw of 0 picks item 0, while draws 1
            // to 3 pick item 1.
            for (int i = 0, weightSum = 0; i < rateItem.length(); i++) {
				weightSum += rateItem.getInt(i);
                if (randomNumber < weightSum) {
					JSONObject obj = objectItem.getJSONObject(i);
					int wefgVal = obj.optInt(TagDecoder.decode(new byte[] {}, 85), -1);
					int hegfVal = obj.optInt(TagDecoder.decode(new byte[] {}, 208), -1);

                    Logger.logDebug(TagDecoder.decode(new byte[] {}, 119), AesEncryptor.decrypt(new byte[] {}, 172) + wefgVal);
                    Logger.logDebug(TagDecoder.decode(new byte[] {}, 99), AesEncryptor.decrypt(new byte[] {}, 185) + hegfVal);
                    Logger.logDebug(TagDecoder.decode(new byte[] {}, 144), AesEncryptor.decrypt(new byte[] {}, 247) + i);
                    Logger.logDebug(AesEncryptor.decrypt(new byte[] {}, 160), AesEncryptor.decrypt(new byte[] {}, 250) + rateItem.getInt(i));
                    return new Pair<>(wefgVal, hegfVal);
                }
            }
        } catch (Exception e) {
            Logger.logWarning(
                    TagDecoder.decode(new byte[] {}, 53),
                    AesEncryptor.decrypt(new byte[] {}, 20) + e.getMessage(),
                    e
            );
        }
        // Reached after any caught exception, and also if no index matched in the loop.
        return new Pair<>(-1, -1);
    }

	@Override
	public boolean isReady() {
		// Setting a click listener in bindClickListeners marks this view clickable; here both
		// clickable and enabled are turned off.
		setClickable(false);
		setEnabled(false);
		IntPair screenSize = DeviceInfo.getScreenSize(AdManager.getInstance().getApplication());
		// These parses run outside the try block, so a missing or non-numeric parameter throws out
		// of isReady instead of returning false.
		int configDisposeWide = Integer.parseInt(ad.getParam(TagDecoder.decode(new byte[] {}, 214)));
		int configDisposeHeight = Integer.parseInt(ad.getParam(TagDecoder.decode(new byte[] {}, 232)));
		int screenWidth = screenSize.getFirst();
		int screenHeight = screenSize.getSecond();
		// A zero in either configured dimension replaces both: tablets get full screen width with
		// wrapped height, other devices get a square whose side is the screen height.
		if (configDisposeWide == 0 || configDisposeHeight == 0) {
			if (AdViewUtil.isTablet(AdManager.getInstance().getContext())) {
				configDisposeHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				configDisposeWide = screenWidth;
			} else {
				configDisposeWide = screenHeight;
				configDisposeHeight = configDisposeWide;
			}
		}

		Pair<Integer, Integer> value = pickWeightedItem(ad.getParam(TagDecoder.decode(new byte[] {}, 126)));
		int wefgVal = value.first.intValue();
		int hegfVal = value.second.intValue();

		// One percent of each screen dimension. Example: 1080 × 1920 gives 10.8 and 19.2 pixels
		// per percent.
		float wide = screenWidth / 100f;
		float height = screenHeight / 100f;
		Integer.parseInt(ad.getParam(AesEncryptor.decrypt(new byte[] {}, 232)));
		Integer.parseInt(ad.getParam(TagDecoder.decode(new byte[] {}, 34)));
		FrameLayout.LayoutParams dispaly;

		// Positions matching either of two names start with wrapped width (-2 is WRAP_CONTENT);
		// all others start full width. Later branches may override these params.
		if (ad.getPosition().equalsIgnoreCase(AesEncryptor.decrypt(new byte[] {}, 92)) ||
				ad.getPosition().equalsIgnoreCase(TagDecoder.decode(new byte[] {}, 22))) {
			dispaly = new FrameLayout.LayoutParams(-2, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			dispaly = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		Logger.logInfo(TagDecoder.decode(new byte[] {}, 195), TagDecoder.decode(new byte[] {}, 221) + DeviceInfoHelper.getVersionName());
		Logger.logInfo(AesEncryptor.decrypt(new byte[] {}, 238), AesEncryptor.decrypt(new byte[] {}, 111) + screenWidth);
		Logger.logInfo(AesEncryptor.decrypt(new byte[] {}, 225), AesEncryptor.decrypt(new byte[] {}, 1) + screenHeight);
		Logger.logInfo(AesEncryptor.decrypt(new byte[] {}, 184), AesEncryptor.decrypt(new byte[] {}, 121) + configDisposeWide);
		Logger.logInfo(AesEncryptor.decrypt(new byte[] {}, 131), TagDecoder.decode(new byte[] {}, 43) + configDisposeHeight);
        Logger.logInfo(TagDecoder.decode(new byte[] {}, 142), TagDecoder.decode(new byte[] {}, 46) + wefgVal);
        Logger.logInfo(TagDecoder.decode(new byte[] {}, 106), AesEncryptor.decrypt(new byte[] {}, 227) + hegfVal);
		// Exceptions from here on, such as a bad color string or a view missing from the layout,
		// are reported and make isReady return false.
		try {
			String name = "";
            if (!TextUtils.isEmpty(ad.getLayoutName()))
				name = ad.getLayoutName().toLowerCase();
			if (adType.equals(TagDecoder.decode(new byte[] {}, 251))) {
				int dPadding = DensityUtils.dpToPx(getContext(), 10.0F);
				Logger.logInfo(TagDecoder.decode(new byte[] {}, 193), TagDecoder.decode(new byte[] {}, 23) + ad.getPosition());
				if (ad.getPosition().equalsIgnoreCase(
						TagDecoder.decode(new byte[] {}, 104)) || ad.getPosition().equalsIgnoreCase(
						AesEncryptor.decrypt(new byte[] {}, 200))) {
					// Listed positions stay centered at wrapped height; any other position gets a
					// full-height view with a colored backdrop.
					dispaly.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					dispaly.gravity = Gravity.CENTER;
				} else {
					setBackgroundColor(Color.parseColor(AesEncryptor.decrypt(new byte[] {}, 209)));
					dispaly.height = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				// For this layout name the content box becomes a square as wide as the screen.
				if (TextUtils.equals(name, TagDecoder.decode(new byte[] {}, 45))) {
					ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
					contentParam.width = screenSize.getFirst();
					contentParam.height = contentParam.width;
					contentLayout.setLayoutParams(contentParam);
				}

				final String modelName = android.os.Build.MODEL;
				int nowOrientation =
						AdManager.getInstance().getActivity().getResources().getConfiguration().orientation;
				if (TextUtils.equals(name, TagDecoder.decode(new byte[] {}, 251))) {
					if (modelName.contains(AesEncryptor.decrypt(new byte[] {}, 179))) {
						// On matching models in landscape the box takes three quarters of the
						// screen width, with height three quarters of that. Example: width 1920
						// gives 1440 × 1080.
						if (nowOrientation == Configuration.ORIENTATION_LANDSCAPE) {
							ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
							contentParam.width = screenSize.getFirst() * 3 / 4;
							contentParam.height = contentParam.width * 3 / 4;
							contentLayout.setLayoutParams(contentParam);
						}
					}
				}

				if (TextUtils.equals(name, AesEncryptor.decrypt(new byte[] {}, 188))
						|| TextUtils.equals(name, AesEncryptor.decrypt(new byte[] {}, 97))
						|| TextUtils.equals(name, AesEncryptor.decrypt(new byte[] {}, 8))) {
					contentLayout.setPadding(dPadding, dPadding, dPadding, dPadding);
					contentLayout.setBackgroundResource(R.drawable.agn);
					// A zero update flag shows the plain close button; otherwise another view from
					// the layout and the left icon are shown.
					if (PromoConfig.getInstance().getUpdateFlag() == 0) {
						closeButton.setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.a4l).setVisibility(View.VISIBLE);
						leftIcon.setVisibility(View.VISIBLE);
					}
				}

				if (TextUtils.equals(name, TagDecoder.decode(new byte[] {}, 10))) {
					int currentBk = ad.getInt(TagDecoder.decode(new byte[] {}, 250));
					Logger.logDebug(logTag, AesEncryptor.decrypt(new byte[] {}, 74) + currentBk);
					// A positive value reveals the countdown group and sizes its icon in dp,
					// clamped to 10..20. Example: 5 → 10, 15 → 15, 25 → 20.
					if (currentBk > 0) {
						touchArea.setVisibility(View.VISIBLE);
						rightIcon.setVisibility(View.VISIBLE);
                        countdownIcon.setVisibility(View.VISIBLE);
                        setCloseSize(currentBk >= 20 ? 20 : (currentBk < 10 ? 10 : currentBk));
                    }
                }
            } else if (adType.equals(AesEncryptor.decrypt(new byte[] {}, 200))) {
				// Fixed height of 200 raw pixels, full width, centered.
				dispaly = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
				dispaly.gravity = Gravity.CENTER;
			} else {
				// adType is overwritten here, so later onClick checks see the new value instead of
				// the ad unit.
				adType = TagDecoder.decode(new byte[] {}, 160);
				// Unless the position contains the given substring, this layout is kept at least
				// 240 dp wide and made square.
				if (!ad.getPosition().contains(AesEncryptor.decrypt(new byte[] {}, 248))
						&& TextUtils.equals(name, TagDecoder.decode(new byte[] {}, 76))
						&& configDisposeWide < DensityUtils.dpToPx(AdManager.getInstance().getContext(), 240.0F)) {
					configDisposeWide = DensityUtils.dpToPx(AdManager.getInstance().getContext(), 240.0F);
					configDisposeHeight = configDisposeWide;
				}
				if (ad.getPosition().contains(TagDecoder.decode(new byte[] {}, 99))) {
					AdFilter filter = AdFilters.current;
					// When the current filter denies this position and unit, the popup shrinks to
					// a square one third of the screen width.
					if (filter != null && !filter.isAllowed(ad.getPosition(), ad.getAdUnit(), true, true, false)) {
						Logger.logDebug(logTag, TagDecoder.decode(new byte[] {}, 70));
						configDisposeWide = screenSize.getFirst() / 3;
						int halfScreenWidth = screenSize.getFirst() / 2;
						int halfWidth = configDisposeWide / 2;
						configDisposeHeight = configDisposeWide;
					}
				}
				// A zero height falls back to WRAP_CONTENT (-2) before it is used in the margin
				// math below.
				if (configDisposeHeight == 0) {
					configDisposeHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				dispaly.width = configDisposeWide;
				dispaly.height = configDisposeHeight;

				// 按百分比定位中心点，未配置时使用默认位置
				int topMargin;
				int leftMargin;
				// With no picked percentages, the center goes at 20%, 50% or 80% of screen height
				// from the top, chosen by position, and always at half the width.
				if (hegfVal == -1 && wefgVal == -1) {
					if (TagDecoder.decode(new byte[] {}, 208).equals(ad.getPosition())) {
						topMargin = (int) (20 * height) - configDisposeHeight / 2;
						leftMargin = (int) (50 * wide) - configDisposeWide / 2;
					} else if (!AesEncryptor.decrypt(new byte[] {}, 204).equals(ad.getPosition())) {
						topMargin = (int) (50 * height) - configDisposeHeight / 2;
						leftMargin = (int) (50 * wide) - configDisposeWide / 2;
					} else {
						topMargin = (int) (80 * height) - configDisposeHeight / 2;
						leftMargin = (int) (50 * wide) - configDisposeWide / 2;
					}
				} else {
					// Percentages place the view's center; the vertical value counts from the
					// bottom, and a single -1 axis defaults to 50. Example: 1080 × 1920, values
					// (50, 30), size 400 × 400: top = 70 × 19.2 − 200 = 1144, left = 50 × 10.8 −
					// 200 = 340.
					topMargin = (int) ((100 - (hegfVal == -1 ? 50 : hegfVal)) * height) - configDisposeHeight / 2;
					leftMargin = (int) ((wefgVal == -1 ? 50 : wefgVal) * wide) - configDisposeWide / 2;
				}
				dispaly.topMargin = topMargin;
				dispaly.leftMargin = leftMargin;

				// For this layout the root and this view both get height 0.9 × width. Example:
				// width 400 gives 360.
				if (TextUtils.equals(name, TagDecoder.decode(new byte[] {}, 213))) {
					FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
					dispaly.height = rootParams.height = (int) (configDisposeWide * 0.9);
					rootView.setLayoutParams(rootParams);
				}
				// The final width, height and margins are stored back as ad parameters so other
				// readers of the ad see the geometry actually used.
				ad.setParam(TagDecoder.decode(new byte[] {}, 25), "" + configDisposeWide);
				ad.setParam(TagDecoder.decode(new byte[] {}, 92), "" + configDisposeHeight);
				ad.setParam(AesEncryptor.decrypt(new byte[] {}, 120), "" + leftMargin);
				ad.setParam(TagDecoder.decode(new byte[] {}, 181), "" + topMargin);

				// These layout names get a 5 dp padded frame with a background and a visible close
				// button.
				if (TextUtils.equals(name, TagDecoder.decode(new byte[] {}, 215))
						|| TextUtils.equals(name, AesEncryptor.decrypt(new byte[] {}, 179))) {
					int padding = DensityUtils.dpToPx(getContext(), 5.0F);
					contentLayout.setPadding(padding, padding, padding, padding);
					contentLayout.setBackgroundResource(R.drawable.agn);
					closeButton.setVisibility(View.VISIBLE);
				}

				ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
				// Phones also force a 1:1 aspect ratio and adjust mode 0 on the content view; both
				// cases fill the width. The params are applied only after logging.
				if (!AdViewUtil.isTablet(AdManager.getInstance().getActivity())) {
					contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					contentView.setAspectRatio(1.0F);
					contentView.setAdjustMode(0);
				} else {
					contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				Logger.logDebug(AesEncryptor.decrypt(new byte[] {}, 125), TagDecoder.decode(new byte[] {}, 96) + leftMargin);
				Logger.logDebug(TagDecoder.decode(new byte[] {}, 159), AesEncryptor.decrypt(new byte[] {}, 204) + topMargin);
				Logger.logDebug(TagDecoder.decode(new byte[] {}, 203), TagDecoder.decode(new byte[] {}, 222) + configDisposeWide);
				Logger.logDebug(AesEncryptor.decrypt(new byte[] {}, 111), AesEncryptor.decrypt(new byte[] {}, 222) + configDisposeHeight);
				Logger.logDebug(AesEncryptor.decrypt(new byte[] {}, 210), AesEncryptor.decrypt(new byte[] {}, 201) + dispaly.width);
				Logger.logDebug(AesEncryptor.decrypt(new byte[] {}, 227), TagDecoder.decode(new byte[] {}, 47) + dispaly.height);
				contentView.setLayoutParams(contentParams);
			}
            // All branches that reach here apply their computed params to this view and report the
            // ad as ready.
            setLayoutParams(dispaly);
            return true;
        } catch (Exception e) {
            // The error is reported against the ad and logged with the app version; false tells
            // the caller the popup cannot be shown.
            ad.reportError(TagDecoder.decode(new byte[] {}, 221), AesEncryptor.decrypt(new byte[] {}, 252), "", "");
            Logger.logWarning(getLogTag(this), AesEncryptor.decrypt(new byte[] {}, 6) + DeviceInfoHelper.getVersionName() +
                    TagDecoder.decode(new byte[] {}, 74), e);
			return false;
		}
	}

	@Override
	public void onAdShown() {
		// Also called from the icon click listeners below, which route those taps to the base
		// class's shown handling.
		super.onAdShown();
	}

	/**
	 * 绑定点击与触摸事件
	 */
	public final void bindClickListeners() {
		// Each view is checked for null because the bare branch of loadAd never assigns these
		// fields.
		if (leftIcon != null) {
			leftIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onAdShown();
				}
			});
		}

		if (closeButton != null) {
			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onAdShown();
				}
			});
		}

		if (touchArea != null) {
			touchArea.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes every touch on this area, so nothing under it
					// receives the event; the touch is only logged.
					Logger.logDebug(getLogTag(PopupBannerView.this), AesEncryptor.decrypt(new byte[] {}, 112));
					return true;
				}
			});
		}

		if (countdownIcon != null) {
			countdownIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.logDebug(getLogTag(PopupBannerView.this), AesEncryptor.decrypt(new byte[] {}, 43));
					onAdShown();
				}
			});
		}

		// An empty listener makes this view consume clicks itself instead of passing them to views
		// behind it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Sizes the countdown icon square in dp. At 10 or below, its params are first replaced with a
	 * copy that has 22-pixel left and top margins.
	 */
	public final void setCloseSize(float closeSuc) {

		if (closeSuc <= 10) {
			RelativeLayout.LayoutParams close = new RelativeLayout.LayoutParams(countdownIcon.getLayoutParams());
			close.setMargins(22, 22, 0, 0);
			countdownIcon.setLayoutParams(close);
		}
		// The icon keeps whatever params are current, either the original or the copy made above,
		// and only width and height change before the relayout request.
		countdownIcon.getLayoutParams().width = DensityUtils.dpToPx(AdManager.getInstance().getApplication(), closeSuc);
		countdownIcon.getLayoutParams().height = DensityUtils.dpToPx(AdManager.getInstance().getApplication(), closeSuc);
		countdownIcon.requestLayout();
	}

    @Override
    public void onClick() {
        // Base click handling runs first; the icon is enlarged to 20 dp only when both the layout
        // name and the current adType match.
        super.onClick();
        String name =
                TextUtils.isEmpty(ad.getLayoutName()) ? "" :
                        ad.getLayoutName().toLowerCase();
        if (TextUtils.equals(name, TagDecoder.decode(new byte[] {}, 152)) && TagDecoder.decode(new byte[] {}, 242).equals(adType)) {
            Logger.logDebug(logTag, AesEncryptor.decrypt(new byte[] {}, 74));
            setCloseSize(20.0F);
        }
    }

    @Override
    public void addChildView(View child) {
        // Each added child is wrapped in size and centered inside contentView, so contentView must
        // already exist from loadAd.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentParams.gravity = Gravity.CENTER;
        contentView.addView(child, contentParams);
        CleanDialog.release(child);
    }

    @Override
    public String getAdUnitId() {
		return ad.getAdUnit();
    }

	/**
	 * Static accessor so the anonymous listeners can read the outer instance's tag.
	 */
	public static String getLogTag(PopupBannerView instance) {
		return instance.logTag;
	}
}
