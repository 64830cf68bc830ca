/*
 * Checks two rules: how carBrandAdapter groups brands by their index and shows a header letter,
 * and what myDBHelper.insertCarData does when it is given an empty list.
 */
package com.elmelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.FrameLayout;

import com.elmelia.activities.R;
import com.elmelia.database.myDBHelper;
import com.elmelia.entities.CarBrand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void brandIndexKeepsOtherCharactersAndFilesNonLettersUnderHash() {
		// Latin letters pass through unchanged, while each Chinese character becomes its lowercase
		// pinyin initial.
		assertEquals("MINIbm", Pinyin4j.getPinYinHeadChar("MINI宝马"));
		List<CarBrand> brands = new ArrayList<CarBrand>();
		for (String name : new String[] {"奥迪", "9号", "阿斯顿马丁", "宝马"}) {
			CarBrand brand = new CarBrand();
			brand.setName(name);
			brand.setIndex(Pinyin4j.getPinYinHeadChar(name).toUpperCase());
			brands.add(brand);
		}
		carBrandAdapter adapter = new carBrandAdapter(RuntimeEnvironment.getApplication(), brands);
		Map<String, Integer> selector = adapter.getSelector();
		// The selector keeps the first position of each index. 奥迪 at position 0 and 阿斯顿马丁 at
		// position 2 both give A, so A maps to 0. 9号 at position 1 goes under #, and 宝马 at
		// position 3 gives B.
		assertEquals(Map.of("A", 0, "#", 1, "B", 3), selector);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// Position 2 is a later A, so its header stays hidden even though the row before it is #.
		// Position 1 is the first # and shows its header.
		assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.textView_alpha).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.textView_alpha).getVisibility());
	}

	@Test
	public void importOfAnEmptyListEmptiesTheTableAndReportsFailure() {
		myDBHelper dbHelper = new myDBHelper(RuntimeEnvironment.getApplication());
		Tools tools = new Tools(RuntimeEnvironment.getApplication());
		dbHelper.insertCarData(tools.parsingBrands(tools.getFromAssets("CarBrands.csv")));
		assertEquals("5", dbHelper.queryCarIdViaName("宝马"));
		// An empty list makes the method return false but still clears the rows already there, so
		// the lookup for 宝马 no longer finds its id.
		assertFalse(dbHelper.insertCarData(new ArrayList<CarBrand>()));
		assertEquals("", dbHelper.queryCarIdViaName("宝马"));
	}
}
