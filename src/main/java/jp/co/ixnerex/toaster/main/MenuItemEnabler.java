package jp.co.ixnerex.toaster.main;

import android.view.Menu;

import java.io.Serializable;

import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

/**
 * Takes a pair of menu item id and enabled flag and applies it to the menu.
 */
public final class MenuItemEnabler extends AbstractFunction1<Tuple2, BoxedUnit> implements Serializable {
	private final Menu menu;

	public MenuItemEnabler(final Menu menu) {
		this.menu = menu;
	}

	@Override
	public BoxedUnit apply(final Tuple2 pair) {
		// _1 must unbox to a menu item id and _2 to a boolean; an id that is not in this menu
		// makes findItem return null.
		this.menu.findItem(BoxesRunTime.unboxToInt(pair._1())).setEnabled(BoxesRunTime.unboxToBoolean(pair._2()));
		return BoxedUnit.UNIT;
	}
}
