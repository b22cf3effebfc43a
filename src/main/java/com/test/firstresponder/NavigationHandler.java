package com.test.firstresponder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Handles the end of navigation's in-app review request.
 */
public interface NavigationHandler extends OnCompleteListener<ReviewInfo> {
}
