/*
 * Main screen: BaseMainActivity bound to BaseMainPresenter by the annotation; after the base setup
 * it sets ADMOB_BANNER_KEY, then initialises the ad layout.
 */
package cn.landatix.biblelib;

import android.os.Bundle;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(BaseMainPresenter.class)
public class MainActivity extends BaseMainActivity<BaseMainPresenter> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// banner ad
		ADMOB_BANNER_KEY = testAdUnitId;
		initAdLayout();
	}
}
