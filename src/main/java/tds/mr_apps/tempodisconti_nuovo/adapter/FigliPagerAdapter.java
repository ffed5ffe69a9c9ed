/*
 * Pages through a product's children, building one FragmentDettaglioProdotto per child with the
 * child's id stored under "product_id". Each built fragment is remembered by position so that
 * getFragment can reach it later.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.dettaglio.FragmentDettaglioProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.Prodotto;

public class FigliPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Prodotto> figli = new ArrayList<>();
    SparseArray<FragmentDettaglioProdotto> fragments = new SparseArray<FragmentDettaglioProdotto>();

    public FigliPagerAdapter(FragmentManager fm, ArrayList<Prodotto> figli) {
        super(fm);
        this.figli = figli;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentDettaglioProdotto fragmentDettaglioProdotto = new FragmentDettaglioProdotto();
        Bundle bnd = new Bundle(1);
        bnd.putString("product_id", figli.get(position).getId());
        fragmentDettaglioProdotto.setArguments(bnd);
        // This replaces any fragment stored earlier for the same position, so getFragment returns
        // the newest one.
        fragments.put(position,fragmentDettaglioProdotto);
        return fragmentDettaglioProdotto;
    }

    public FragmentDettaglioProdotto getFragment(int position) {
        // Returns null for a position whose fragment getItem has not built yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list passed to the constructor.
        return figli.size();
    }

}
