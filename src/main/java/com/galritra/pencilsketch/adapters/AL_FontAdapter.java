/*
 * Supplies a list or grid widget with one row per font file name in the fonts array, each row
 * showing the fixed sample text in white in that asset font. Rows are recycled through a holder
 * object stored in the view tag, so the text view lookup happens only when a row is first
 * inflated.
 */
package com.galritra.pencilsketch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galritra.pencilsketch.R;

public class AL_FontAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	
	
	private final String[] fontforList = { "baby blocks" , "batman", "brannbollfet",
	        "calphi", "caviar dreams", "cheri", "chinrg", "floralie", "gisele",
	        "good foot", "hand letter", "hand writing", "hand sean", "i hate cs",
	        "jester", "joshe", "korean calligraphy", "lucky penny", "ott trial",
	        "simple life", "tabitha", "wildflowers n wings"
	};
	/**
	 * Asset file names, looked up relative to the assets root; the array length sets the row count
	 * and its index order sets the row order.
	 */
	private final String[] fonts = { "SKETCHYCOMIC.TTF", "adrip.ttf", "ANVIL.ttf",
	        "blow.ttf", "Buffied.ttf", "SNAP.ttf", "babybloc.ttf", "batmfa.ttf",
	        "brannbollfet.ttf", "calphi.ttf", "caviardreams.ttf", "cheri.ttf",
	        "chinrg.ttf", "floralie.ttf", "gisele.ttf", "goodfoot.ttf",
	        "halohandletter.ttf", "hand_writing_mutlu.ttf", "handsean.ttf",
	        "ihatcs.ttf", "jester.ttf", "josheoriginal.ttf",
	        "korean_calligraphy.ttf"
	};

	public AL_FontAdapter(Context con){
		this.context = con;
		mInflater =  LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		
		// The position itself is returned, boxed as an Integer, so callers get the index back
		// rather than a file name.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AL_ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_icon_text, null);
			holder = new AL_ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.fontTextType);
			convertView.setTag(holder);
		} else {
			holder = (AL_ViewHolder) convertView.getTag();
		}
		
		
		
		// The typeface is loaded from assets on every bind, recycled rows included, using the file
		// at this position.
		holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
	    holder.text.setText("Pencil Sketch");
	    holder.text.setTextColor(Color.WHITE);

		return convertView;
	}

}
