/*
 * Groups page transformers under one type, adding no members to ViewPager.PageTransformer.
 */
package org.velreren.basecore.widget.ultraviewpager.transformer;

import android.support.v4.view.ViewPager;

public interface IBaseTransformer extends ViewPager.PageTransformer {

}
