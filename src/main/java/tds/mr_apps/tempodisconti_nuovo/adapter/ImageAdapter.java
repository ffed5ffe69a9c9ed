package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;

/**
 * Product photos, one page per URL.
 */
public class ImageAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> foto;

    public ImageAdapter(Context context, ArrayList<String> foto) {
        this.context = context;
        this.foto = foto;
    }

    @Override
    public int getCount() {
        return foto.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context)
                .load(foto.get(position))
                .error(R.drawable.placeholder_2x)
                .placeholder(R.drawable.placeholder_2x)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
