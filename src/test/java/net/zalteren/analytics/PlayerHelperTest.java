/*
 * Tests the conversion of a player with one selected price into its display model, covering the
 * price text, the price age as text and in days, and the labels that depend on whether the player
 * is a goalkeeper.
 */
package net.zalteren.analytics;

import static org.junit.Assert.assertEquals;

import net.zalteren.AppTestBase;
import net.zalteren.model.Player;
import net.zalteren.model.PlayerViewModel;
import net.zalteren.model.Price;

import org.junit.Test;

public class PlayerHelperTest extends AppTestBase {

	/**
	 * Milliseconds per second, minute, hour and day, used to build price ages.
	 */
	private static final long S = 1000, M = 60 * S, H = 60 * M, D = 24 * H;

	/**
	 * Builds a left-footed player, a goalkeeper when isGk is 1 and a left back otherwise, whose
	 * price was updated age milliseconds before now.
	 */
	private PlayerViewModel view(int isGk, int minBin, long age) {
		Player p = new Player();
		p.IsGk = isGk;
		p.ZonePosition = isGk == 1 ? "gk" : "defense";
		p.PreferredPosition = isGk == 1 ? "GK" : "LB";
		p.PreferredFoot = "Left";
		p.SelectedPriceObj = new Price();
		p.SelectedPriceObj.MinBin = minBin;
		p.SelectedPriceObj.LastUpdate = System.currentTimeMillis() - age;
		return PlayerHelper.toViewModel(p, context);
	}

	@Test
	public void priceAgeShowsTheTwoLargestUnits() {
		PlayerViewModel vm = view(0, 25650, 2 * D + 3 * H + 5 * M);
		assertEquals("<b>25,650 Coins</b>", vm.Price);
		assertEquals("2 days, 3 hours ago", vm.PriceLastUpdate);
		assertEquals(2, vm.PriceAgeInDays);
		// The thirty seconds beyond a day and an hour are dropped, and single units take the
		// singular form.
		vm = view(0, 100, D + H + 30 * S);
		assertEquals("1 day, 1 hour ago", vm.PriceLastUpdate);
		vm = view(0, 100, 3 * H + 5 * M);
		assertEquals("3 hours, 5 minutes ago", vm.PriceLastUpdate);
		assertEquals(0, vm.PriceAgeInDays);
		assertEquals("1 minute, 5 seconds ago", view(0, 100, M + 5 * S).PriceLastUpdate);
		// A negative age, meaning an update time in the future, is shown as unknown.
		assertEquals("unknown", view(0, 100, -H).PriceLastUpdate);
	}

	@Test
	public void labelsFollowTheKindOfPlayerAndAMissingPriceIsNotAvailable() {
		// A MinBin of 0 counts as no price, with a value of 0.
		PlayerViewModel field = view(0, 0, 0);
		assertEquals("Pace Physical", field.Attr1Key + " " + field.Attr6Key);
		assertEquals("Defense / LB", field.Position);
		assertEquals("Left", field.Foot);
		assertEquals("No price available", field.Price);
		assertEquals(0, field.PriceValue);

		PlayerViewModel gk = view(1, 5050, H);
		assertEquals("Diving Positioning", gk.Attr1Key + " " + gk.Attr6Key);
		assertEquals("Goalkeeper / GK", gk.Position);
		assertEquals(5050, gk.PriceValue);
	}
}
