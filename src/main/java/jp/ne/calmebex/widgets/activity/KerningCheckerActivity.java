/*
 * Lists every two-character pair of digits and uppercase letters, each unordered pair once and
 * doubled characters included, plus a degree-Celsius string. The list is sorted by the rate
 * KerningSpan.getKerningRate gives each string. Each row shows the string in six text views, in
 * black when the rate is exactly 1.0 and in red otherwise.
 */
package jp.ne.calmebex.widgets.activity;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.CustomLayoutInflater;
import jp.ne.calmebex.widgets.view.KerningSpan;
import jp.ne.calmebex.widgets.view.PressedTextView;

public class KerningCheckerActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before the adapter is set, so it runs before any row is inflated.
		CustomLayoutInflater.from(new Context[]{this}, null, false);
		getListView().setAdapter(new KerningCheckerAdapter());
	}
	
	class KerningCheckerAdapter extends BaseAdapter {

		ArrayList<String> data = new ArrayList<String>();
		
		public KerningCheckerAdapter() {
			
			String source = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			int length = source.length();
			
			// With n starting at i, the 36 characters give 36*37/2 = 666 pairs, such as "00" and
			// "0A" but not "A0". The degree string makes 667 rows.
			for (int i = 0, li = length; i < li; i++) {
				for (int n = i, ln = length; n < ln; n++) {
					String s = new String(new char[]{source.charAt(i), source.charAt(n)});
					data.add(s);
				}
			}
			
			data.add("°C");
			
			Collections.sort(data, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					float lrate = KerningSpan.getKerningRate(lhs);
					float rrate = KerningSpan.getKerningRate(rhs);
					// Sorts ascending by rate and breaks ties alphabetically; with equal rates
					// "AB" comes before "AC".
					return lrate == rrate ? lhs.compareTo(rhs) : lrate > rrate ? 1 : -1;
				}
			});
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Holder holder;
			
			// Each new row inflates the layout once and keeps its six views in a Holder on the
			// tag. Recycled rows reuse them.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(KerningCheckerActivity.this);
				holder = new Holder();
				convertView = inflater.inflate(R.layout.activity_kerningchecker, null);
				convertView.setTag(holder);
				holder.text[0] = (PressedTextView)convertView.findViewById(R.id.kerning_checker_bodoni_poster);
				holder.text[1] = (PressedTextView)convertView.findViewById(R.id.kerning_checker_didot);
				holder.text[2] = (PressedTextView)convertView.findViewById(R.id.kerning_checker_egyptienne);
				holder.text[3] = (PressedTextView)convertView.findViewById(R.id.kerning_checker_helvetica);
				holder.text[4] = (PressedTextView)convertView.findViewById(R.id.kerning_checker_lubalin_graph);
				holder.text[5] = (PressedTextView)convertView.findViewById(R.id.kerning_checker_officina_sans);
				
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			String text = (String) getItem(position);
			
			for (int i = 0, l = holder.text.length; i < l; i++) {
				holder.text[i].setText(text);
				// A rate of exactly 1.0 is shown in black and any other rate in red, so the pairs
				// the span adjusts stand out.
				holder.text[i].setTextColor(KerningSpan.getKerningRate(text)==1.0f?Color.BLACK:Color.RED);
			}
			
			return convertView;
		}
		
		class Holder {
			/**
			 * Six slots, filled in the order of the six view ids looked up in getView.
			 */
			PressedTextView[] text = new PressedTextView[6];
		}
	}

}
