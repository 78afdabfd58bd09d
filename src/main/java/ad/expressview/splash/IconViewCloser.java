/*
 * Closes the native express view of one ad item when that item reports it closed, using the
 * listener's owner for view state. It destroys and removes the item's view, clears the owner's
 * showing view, and for full-screen items resizes the slot's container. Containers for two
 * particular slots get wrap-content height, and any other slot's container is stretched to fill
 * its parent.
 */
package ad.expressview.splash;

import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class IconViewCloser implements AdItem.CloseListener {

        private final NativeExpressAdListener listener;

        public IconViewCloser(NativeExpressAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClose() {
            // The map entry for the item's id is removed even when no view was found.
            VivoNativeExpressView vivoNativeExpressView = listener.owner.mNativeViews.get( listener.adItem.getId());
            if(vivoNativeExpressView != null){
                vivoNativeExpressView.destroy();
            }
            listener.owner.mNativeViews.remove(listener.adItem.getId());
            listener.owner.showingView = null;
            Logger. logDebug(StringDecoder.decode(new byte[]{},160), StringDecoder.decode(new byte[]{},95));
            // The container is looked up by slot id and may be null; in that case the layout is
            // left unchanged.
            FrameLayout iconContainer = AdManager.getInstance().findLayout(listener.adItem.getSlotId());
            if(iconContainer != null){
                Logger. logDebug(Base64CipherKt.decryptBase64(new byte[]{},12),Base64CipherKt.decryptBase64(new byte[]{},145)+listener.adItem.getSlotId());
            }
            if(listener.adItem.isFullScreen() && iconContainer != null) {
                FrameLayout.LayoutParams iconContainerParams = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
                // For the two matched slots only the height changes, and the width stays as it
                // was.
                if (listener.adItem.getSlotId().equals(StringDecoder. decode(new byte[]{},16))||listener.adItem.getSlotId().equals(StringDecoder. decode(new byte[]{},236))) {
                    iconContainerParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    iconContainerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    iconContainerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                // Reassigning the params makes the container lay out again with the new size.
                iconContainer.setLayoutParams(iconContainerParams);
            }
        }
    };
