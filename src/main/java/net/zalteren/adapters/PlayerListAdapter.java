package net.zalteren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.zalteren.R;
import net.zalteren.model.Player;

/**
 * One row_player row per player, in the card colours of the player. The list given is the one the
 * adapter shows, so add() grows it.
 */
public final class PlayerListAdapter extends ArrayAdapter<Player> {

	public PlayerListAdapter(Context context, ArrayList<Player> players) {
		super(context, R.layout.row_player, players);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_player, parent, false);
		}
		final Player player = getItem(position);

		final TextView nameView = (TextView) convertView.findViewById(R.id.player_name);
		final TextView ratingView = (TextView) convertView.findViewById(R.id.player_rating);
		final TextView positionView = (TextView) convertView.findViewById(R.id.player_position);
		final TextView priceView = (TextView) convertView.findViewById(R.id.player_price);
		final TextView specialFilterView = (TextView) convertView.findViewById(R.id.player_specialfilter);

		// Name, rating and position are always set, so no text is left from a recycled row.
		nameView.setText(player.DisplaySearchName);
		ratingView.setText(String.valueOf(player.Ges));
		positionView.setText(player.PreferredPosition);
		priceView.setText(formatPrice(player));

		// only search results with a special filter carry this text, e.g. "Pace: 91" or "<- Price"
		if (player.SpecialFilterContent != null) {
			specialFilterView.setText(player.SpecialFilterContent);
			specialFilterView.setVisibility(View.VISIBLE);
		} else {
			specialFilterView.setText("");
			specialFilterView.setVisibility(View.GONE);
		}

		// Colours are set on every bind for the same reason: a recycled row keeps the last
		// player's card colours.
		convertView.setBackgroundColor(player.GetBackgroundColorForPlayerListView());
		final int textColor = player.GetForegroundTextColor();
		nameView.setTextColor(textColor);
		ratingView.setTextColor(textColor);
		positionView.setTextColor(textColor);
		priceView.setTextColor(textColor);
		specialFilterView.setTextColor(textColor);

		return convertView;
	}

	/**
	 * MinBin with grouping, e.g. "1,500 Coins"; no price or a price of 0 shows as not available.
	 */
	private String formatPrice(Player player) {
		// A price of 0 counts as no price, the same as a missing price object.
		if (player.SelectedPriceObj == null || player.SelectedPriceObj.MinBin == 0) {
			return getContext().getString(R.string.notavailable);
		}
		// DecimalFormat groups digits by the default locale: 1500 gives "1,500 Coins" in English
		// and "1.500 Coins" in German.
		return new DecimalFormat().format(player.SelectedPriceObj.MinBin) + " Coins";
	}
}
