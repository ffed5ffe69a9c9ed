/*
 * Supplies the filter pages of a ViewPager by fixed position. On a data-set change it asks each
 * live filter page to refresh itself instead of rebuilding it.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tds.mr_apps.tempodisconti_nuovo.search.BaseFilterFragment;
import tds.mr_apps.tempodisconti_nuovo.search.BrandFragment;
import tds.mr_apps.tempodisconti_nuovo.search.CategorieFragment;
import tds.mr_apps.tempodisconti_nuovo.search.OrdinamentoFragment;
import tds.mr_apps.tempodisconti_nuovo.search.PrezziFragment;
import tds.mr_apps.tempodisconti_nuovo.search.TaglieFragment;
import tds.mr_apps.tempodisconti_nuovo.search.TipologiaFragment;

public class FiltriGFAdapter extends FragmentStatePagerAdapter {

    /**
     * Only the first size positions are shown: a size of 3 gives TipologiaFragment,
     * CategorieFragment and TaglieFragment.
     */
    private int size = 0;
    FragmentManager fm;

    public FiltriGFAdapter(FragmentManager fm, int size) {
        super(fm);
        this.fm = fm;
        this.size = size;
    }

    @Override
    public Fragment getItem(int position) {

        BaseFilterFragment fragment = null;
        // Positions map to fixed filter pages. Any position above 5 falls back to
        // TipologiaFragment, which happens only when size is over 6.
        switch (position) {
            case 0:
                fragment = new TipologiaFragment();
                break;
            case 1:
                fragment = new CategorieFragment();
                break;
            case 2:
                fragment = new TaglieFragment();
                break;
            case 3:
                fragment = new PrezziFragment();
                break;
            case 4:
                fragment = new BrandFragment();
                break;
            case 5:
                fragment = new OrdinamentoFragment();
                break;
            default:
                fragment = new TipologiaFragment();
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged on the pager calls this method for every live page, which makes it
        // the hook for existing filter pages to reload their state in place.
        if (object instanceof BaseFilterFragment) {
            ((BaseFilterFragment) object).refreshFiltro();
        }
        //don't return POSITION_NONE, avoid fragment recreation.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return size;
    }

}
