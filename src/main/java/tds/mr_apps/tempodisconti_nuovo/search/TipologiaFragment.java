/*
 * The type (gender) page of the brand filter, where several types can be chosen at once across
 * four slots. refreshFiltro marks the "all" row when every slot is 0, and marks each listed type
 * whose id sits in its slot. onItemChecked rewrites the slots and rebuilds nome_genere from the
 * filled ones, then refreshes all pages. getGenere and setGenere map a slot index to its field.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;

/**
 * Tipologie (genere): se ne possono scegliere piu' d'una. La tipologia in posizione n della lista
 * occupa id_filtro_genere(n+1), che vale il suo id se scelta e 0 altrimenti.
 */
public class TipologiaFragment extends BaseFilterFragment {

    @Override
    public void refreshFiltro() {
        adapter.clear();
        FiltroGrandiFirme filtro = getCurrentFiltro();
        boolean nessuna = true;
        // All four slots are checked, even when fewer types are listed.
        for (int n = 0; n < 4; n++)
            if (getGenere(filtro, n) != 0) nessuna = false;
        CategoriaGrandiFirme catAll = new CategoriaGrandiFirme(0, "Tutte le Tipologie", true, nessuna, true, 0);
        adapter.addItem(catAll);

        ArrayList<CategoriaGrandiFirme> generi = filtro.getFiltri_genere();
        // Types past the fourth are not shown, since there is no slot to hold them.
        for (int n = 0; n < generi.size() && n < 4; n++) {
            CategoriaGrandiFirme cat = generi.get(n);
            // A type with id 0 is never marked, because 0 is the empty-slot value.
            cat.isActive = (cat.id != 0 && cat.id == getGenere(filtro, n));
            adapter.addItem(cat);
        }
    }

    @Override
    public void onItemChecked(CategoriaGrandiFirme categoriaGrandiFirme) {
        FiltroGrandiFirme filtro = getCurrentFiltro();
        ArrayList<CategoriaGrandiFirme> generi = filtro.getFiltri_genere();
        // Stays null until a filled slot is found, so with nothing chosen the filter gets no type
        // name.
        String nomi = null;
        for (int n = 0; n < 4; n++) {
            // Choosing the "all" row (id 0) empties every slot.
            if (categoriaGrandiFirme.id == 0)
                setGenere(filtro, n, 0);
            else if (n < generi.size() && generi.get(n).id == categoriaGrandiFirme.id)
                setGenere(filtro, n, categoriaGrandiFirme.isActive ? categoriaGrandiFirme.id : 0);
            // Names follow list order and are joined by a comma and a space. For example, with the
            // first and third slots filled, the name is the first type's name, then ", ", then the
            // third's.
            if (getGenere(filtro, n) != 0 && n < generi.size())
                nomi = (nomi == null ? "" : nomi + ", ") + generi.get(n).nome;
        }
        filtro.setNome_genere(nomi);

        refreshFiltro();
        ((FiltriGrandiFirmeActivity) getActivity()).updateFiltri();
    }

    /**
     * Index 3, and any index above it, maps to the fourth slot.
     */
    private static int getGenere(FiltroGrandiFirme filtro, int n) {
        switch (n) {
            case 0: return filtro.getId_filtro_genere1();
            case 1: return filtro.getId_filtro_genere2();
            case 2: return filtro.getId_filtro_genere3();
            default: return filtro.getId_filtro_genere4();
        }
    }

    /**
     * Uses the same index-to-slot mapping as getGenere.
     */
    private static void setGenere(FiltroGrandiFirme filtro, int n, int id) {
        switch (n) {
            case 0: filtro.setId_filtro_genere1(id); break;
            case 1: filtro.setId_filtro_genere2(id); break;
            case 2: filtro.setId_filtro_genere3(id); break;
            default: filtro.setId_filtro_genere4(id); break;
        }
    }
}
