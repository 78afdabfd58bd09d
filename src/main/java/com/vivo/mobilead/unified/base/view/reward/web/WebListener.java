package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.mobilead.unified.base.view.web.VideoPlayListener;

/** The reward page's listener of its end-card page. */
public interface WebListener extends VideoPlayListener {
}
