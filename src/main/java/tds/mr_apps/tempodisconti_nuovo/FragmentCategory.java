/*
 * Shows a paged product list for the area, category and optional gender the user picks, with a
 * right drawer of subcategories, a filter screen for the area with id 45, pull to refresh and a
 * banner. changeArea resets the selection, sets the grid span and fills the category list.
 * Category picks, gender taps, filter results and refresh each end in a reload that clears the
 * list and calls load. load requests the next page, using the current item count as the offset,
 * and popolateAdapter appends the reply. The scroll listener uses previousTotal, loading and
 * endReeched to decide when the next page is fetched.
 */
package tds.mr_apps.tempodisconti_nuovo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.future.ResponseFuture;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterCategorie;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterItemProdotti;
import tds.mr_apps.tempodisconti_nuovo.adapter.AreaClickCallback;
import tds.mr_apps.tempodisconti_nuovo.adapter.CategoryClickCallback;
import tds.mr_apps.tempodisconti_nuovo.adapter.RecyclerViewListener;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioListaActivity;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioProdottoActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Banner;
import tds.mr_apps.tempodisconti_nuovo.model.Categoria;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.ItemArea;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.search.FiltriGrandiFirmeActivity;
import tds.mr_apps.tempodisconti_nuovo.search.RicercaActivity;
import tds.mr_apps.tempodisconti_nuovo.utils.BaseCategoryFragment;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.Gender;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

/**
 * Receives area and category clicks from the adapters and item taps from the product list. It also
 * serves as the pull-to-refresh listener.
 */
public class FragmentCategory extends BaseCategoryFragment implements AreaClickCallback, CategoryClickCallback, RecyclerViewListener {

    AdapterCategorie adapter;
    ResponseFuture responseFuture;
    DrawerLayout drawerRight;
    RecyclerView mRecyclerView;
    private FloatingActionButton fab;
    LinearLayoutManager mLayoutManager;

    ProgressBar progressBar;
    SwipeRefreshLayout swipeContainer;
    String[] filtri;
    /**
     * True when the current area has subcategories; it picks the menu variant that has the drawer
     * button.
     */
    boolean sideMenu = false;
    /**
     * Controls whether the gender radio group is shown; changeArea sets it only for the area with
     * id 1.
     */
    boolean uomo_donna_bambino = false;
    boolean clear = false;
    /**
     * Set when a page comes back with fewer than 40 items. While it is set, the scroll listener
     * stops asking for more. popolate and onRefresh clear it.
     */
    boolean endReeched = false;

    RadioGroup radioGroup;
    RadioButton uomo;
    RadioButton donna;
    RadioButton bambino;
    Gender gender;
    Categoria categoria;
    int firstVisibleItem;

    /**
     * previousTotal is the item count seen when the last page arrived. loading stays true until
     * the count grows past it, which keeps one scroll from firing several loads.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    int visibleItemCount;
    int totalItemCount;
    /**
     * Id of the gender button chosen last. It is 0 after an area change and -1 after a deselect,
     * so a second tap on the same button can be recognised as a toggle.
     */
    int previousChoice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, null);

        filtri = getActivity().getResources().getStringArray(R.array.filtri);

        /* Layouts */
        gf_layout = v.findViewById(R.id.gf_layout);
        gf_button = v.findViewById(R.id.button_filtri);
        banner = v.findViewById(R.id.banner);
        bannerImage = (ImageView) v.findViewById(R.id.banner_image);
        bannerContent = (TextView) v.findViewById(R.id.banner_content);
        // The filter bar button runs the same flow as the filter menu item.
        gf_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtra();
            }
        });

        /* ProgressBar */
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

        /* Main Layout */
        preview_cart = v.findViewById(R.id.preview_cart);
        n_prodotti = (TextView) v.findViewById(R.id.n_prodotti);
        subtotale = (TextView) v.findViewById(R.id.subtotale);
        consegna = (TextView) v.findViewById(R.id.consegna);
        totale = (TextView) v.findViewById(R.id.totale);
        FrameLayout fr = (FrameLayout) v.findViewById(R.id.fragment_category);

        /* SwipeRefreshLayout */
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeContainer.setColorSchemeResources(R.color.ColorPrimaryDark);
        swipeContainer.setOnRefreshListener(this);

        /* RadioGroupGender */
        radioGroup = (RadioGroup) v.findViewById(R.id.radio);

        uomo = (RadioButton) v.findViewById(R.id.uomo);
        donna = (RadioButton) v.findViewById(R.id.donna);
        bambino = (RadioButton) v.findViewById(R.id.bambino);
        // Tapping the gender that is already selected clears the group and passes -1, so the
        // gender becomes null. For example, tapping Donna twice loads Donna products and then all
        // genders; each tap reloads the list.
        uomo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previousChoice == R.id.uomo) {
                    resetRadioGroup();
                    checkChange(-1);
                } else {
                    checkChange(R.id.uomo);
                }
            }
        });
        donna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previousChoice == R.id.donna) {
                    resetRadioGroup();
                    checkChange(-1);
                } else {
                    checkChange(R.id.donna);
                }
            }
        });
        bambino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previousChoice == R.id.bambino) {
                    resetRadioGroup();
                    checkChange(-1);
                } else {
                    checkChange(R.id.bambino);
                }
            }
        });

        /* DrawerRight */
        drawerRight = (DrawerLayout) v.findViewById(R.id.DrawerLayoutSubCategories);
        // Locked closed so it cannot be swiped open; the subcategory menu item opens and closes it
        // in code.
        drawerRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        /* RecyclerView Categorie */
        mRecyclerView = (RecyclerView) v.findViewById(R.id.list_subcategories);

        /* RecyclerView Prodotti */
        prodottiRecyclerView = (RecyclerView) v.findViewById(R.id.lista_prodotti);

        /* FloatingActionButton */
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        // The button hides and reappears as the product list scrolls, and opens the cart.
        fab.attachToRecyclerView(prodottiRecyclerView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarrelloActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        prodottiRecyclerView.setHasFixedSize(true);

        adapter = new AdapterCategorie(this);
        adapterProdotti = new AdapterItemProdotti(getActivity(), this, this);

        mRecyclerView.setAdapter(adapter);
        prodottiRecyclerView.setAdapter(adapterProdotti);

        mLayoutManager = new LinearLayoutManager(getActivity());
        // The grid starts with one column; changeArea switches fast-cart areas to two.
        prodottiLayoutManager = new GridLayoutManager(getActivity(), 1);

        mRecyclerView.setLayoutManager(mLayoutManager);
        prodottiRecyclerView.setLayoutManager(prodottiLayoutManager);

        prodottiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 40 items are loaded, 6 are on screen and the first visible is 34. Since
                // 40 - 6 = 34 <= 34, the next page is requested.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = prodottiLayoutManager.getItemCount();
                firstVisibleItem = prodottiLayoutManager.findFirstVisibleItemPosition();

                /* Enable or disable pull to refresh */
                swipeContainer.setEnabled((prodottiLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) || adapterProdotti.getItemCount() == 0);

                // After the first page of 40 arrives, 40 > 0 clears loading and stores 40 as
                // previousTotal.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem && !endReeched) {
                    // load runs before the placeholder is added, so the offset sent is still 40
                    // and not 41. The placeholder has a null product, and it raises the count at
                    // once, which clears loading again. While it is the last item, this check is
                    // what stops a second request.
                    if (adapterProdotti.getItemCount() > 0 && adapterProdotti.getItem(adapterProdotti.getItemCount() - 1).prodotto != null) {
                        load();
                        adapterProdotti.addItem(new ItemProdotto(null, null, null, null, null, false, false));
                    }
                    loading = true;
                }
            }
        });

        /* Google Analytics */
        GoogleStuff.sendScreen(getActivity(), "Home");

        // The menu this fragment builds depends on the area flags that changeArea sets.
        setHasOptionsMenu(true);

        ((MainActivity) getActivity()).firstSelection();

        /* Hide banner */
        banner.setVisibility(View.GONE);

        return fr;
    }

    GridLayoutManager.SpanSizeLookup singleSpan = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };
    /**
     * In the two-column grid, the loading placeholder (null product) takes both columns so it
     * spans the full width. Every real product takes one.
     */
    GridLayoutManager.SpanSizeLookup doubleSpan = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return adapterProdotti.getItem(position).prodotto == null ? 2 : 1;
        }
    };
    GridLayoutManager prodottiLayoutManager;
    private View banner;
    private TextView bannerContent;
    private ImageView bannerImage;

    /**
     * Maps a gender button id to a Gender. Any other id, including -1, means no gender filter. The
     * id is stored for the toggle check, then the list reloads. The isAdded guard skips all of
     * this once the fragment is detached.
     */
    private void checkChange(int checkedId) {
        if (isAdded()) {
            switch (checkedId) {
                case R.id.uomo:
                    gender = Gender.Uomo;
                    break;
                case R.id.donna:
                    gender = Gender.Donna;
                    break;
                case R.id.bambino:
                    gender = Gender.Bambino;
                    break;
                default:
                    gender = null;
                    break;
            }
            previousChoice = checkedId;
            popolate();
        }

    }

    RecyclerView prodottiRecyclerView;

    /**
     * A full restart of the list: products are cleared, the paging counters are reset, the spinner
     * is shown and the first page is requested at offset 0.
     */
    private void popolate() {
        if (isAdded()) {
            swipeContainer.setEnabled(true);
            endReeched = false;
            adapterProdotti.clear();
            previousTotal = 0;
            progressBar.setVisibility(View.VISIBLE);
            load();
        }
    }

    private void load() {

        // The cart preview is hidden when there is no area, the area is not fast-cart, or there is
        // no cart.
        if (area == null || area.getFastcart() == 0 || carrello == null){
            preview_cart.setVisibility(View.GONE);
        }

        // In a fast-cart area, only the first page (empty list) goes through getCart. Every other
        // load calls getProdotti(null) directly.
        if (area != null && area.getFastcart() == 1 && adapterProdotti.getItemCount() == 0) {
            getCart(false);
        } else {
            getProdotti(null);
        }
    }

    @Override
    public void getProdotti(final HashMap<String, Object> idsFastCart) {

        // Any request still running is cancelled. Otherwise a late reply to an older query could
        // append its items to the freshly cleared list.
        try {

            if (responseFuture != null)
                responseFuture.cancel();

            if (responseFutureCart != null)
                responseFutureCart.cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // During a pull refresh the swipe indicator already shows progress, so the central spinner
        // appears only for an empty list loaded by other means.
        if (adapterProdotti.getItemCount() == 0 && !swipeContainer.isRefreshing()){
            progressBar.setVisibility(View.VISIBLE);
        }

        // The area with id 45 is queried by its filter object instead of by area, category and
        // gender.
        if (isGrandiFirme) {

            responseFuture = WebService.getProdottiGF(getActivity(), adapterProdotti.getItemCount(), filtroGrandiFirme, new FutureCallback<ArrayList<ItemProdotto>>() {
                @Override
                public void onCompleted(Exception e, ArrayList<ItemProdotto> result) {
                    popolateAdapter(idsFastCart, result);
                }
            });

        } else {

            responseFuture = WebService.getProdotti(getActivity(), adapterProdotti.getItemCount(), area, categoria, gender, new FutureCallback<ArrayList<ItemProdotto>>() {
                @Override
                public void onCompleted(Exception e, ArrayList<ItemProdotto> result) {
                    popolateAdapter(idsFastCart, result);
                }
            });
        }
    }

    /**
     * Both progress indicators are stopped first. Every returned item is tagged with the area's
     * fast-cart and filter flags before it is appended, and the fast-cart id map is passed to the
     * adapter after the items.
     */
    private void popolateAdapter(HashMap<String, Object> idsFastCart, ArrayList<ItemProdotto> result) {

        progressBar.setVisibility(View.GONE);
        swipeContainer.setRefreshing(false);

        // A null or empty reply, which also covers a failed request since the exception is not
        // checked, only removes the loading placeholder.
        if (result != null && result.size() != 0){

            /* A page shorter than 40 items is the last one */
            if (result.size() < 40){
                endReeched = true;
            }

            for (ItemProdotto itemProdotto : result){
                itemProdotto.box = fastcart;
                itemProdotto.gf = isGrandiFirme;
                adapterProdotti.addItem(itemProdotto);
            }
            adapterProdotti.setIdsFastCart(idsFastCart);
        } else {
            adapterProdotti.removeProgress();
        }

    }

    public void setFiltroGrandiFirme(FiltroGrandiFirme filtroGrandiFirme) {
        this.filtroGrandiFirme = filtroGrandiFirme;
    }

    /**
     * Request code 3 is the one openFilters uses. If no data comes back, the current filter is
     * kept and nothing reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && data != null) {
            setFiltroGrandiFirme(Parcels.unwrap(data.getParcelableExtra("Field_FiltroGrandiFirme")));
            popolate();
        }
    }

    private FiltroGrandiFirme filtroGrandiFirme;
    View gf_layout;
    View gf_button;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is rebuilt from scratch each time. changeArea calls
        // supportInvalidateOptionsMenu, and that is how a new area's flags reach the toolbar. The
        // gender check is also cleared on each rebuild.
        menu.clear();
        resetRadioGroup();
        radioGroup.setVisibility(uomo_donna_bambino ? View.VISIBLE : View.GONE);

        // The filtered area shows its own menu and the filter bar. Other areas get the menu with
        // or without the subcategory button, depending on sideMenu.
        if (isGrandiFirme) {
            inflater.inflate(R.menu.menu_gf, menu);
            gf_layout.setVisibility(View.VISIBLE);
        } else {
            gf_layout.setVisibility(View.GONE);
            if (sideMenu) {
                inflater.inflate(R.menu.subcategories_with_sidemenu, menu);
            } else {
                inflater.inflate(R.menu.subcategories_without_sidemenu, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.search:
                closeLeft();
                closeRight();
                startActivity(new Intent(getActivity(), RicercaActivity.class));
                break;

            case R.id.filtra:
                filtra();
                break;

            // Toggles the right drawer; the left drawer is closed in both cases.
            case R.id.sottocategorie:
                if (drawerRight.isDrawerOpen(GravityCompat.END)) {
                    drawerRight.closeDrawer(Gravity.END);
                    closeLeft();
                } else {
                    drawerRight.openDrawer(Gravity.END);
                    closeLeft();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both drawers are closed, and a progress dialog covers the wait while the available filter
     * options are fetched.
     */
    public void filtra() {
        closeLeft();
        closeRight();

        final ProgressDialog dialog = CustomDialog.createProgressDialog(getActivity(), "Attendere");

        WebService.getGFFilters(getActivity(), null, new FutureCallback<FiltroGrandiFirme>() {
            @Override
            public void onCompleted(Exception e, FiltroGrandiFirme result) {
                dialog.dismiss();

                // On the first call the fetched filter is stored as is. Later calls only refresh
                // the six option lists, so the selections kept in the existing filter carry over
                // into the filter screen.
                if (filtroGrandiFirme == null) {
                    filtroGrandiFirme = result;
                } else if (result != null) {
                    /* Keep values */
                    filtroGrandiFirme.setFiltri_genere(result.getFiltri_genere());
                    filtroGrandiFirme.setFiltri_marca(result.getFiltri_marca());
                    filtroGrandiFirme.setFiltri_ordinamento(result.getFiltri_ordinamento());
                    filtroGrandiFirme.setFiltri_prezzo(result.getFiltri_prezzo());
                    filtroGrandiFirme.setFiltri_categoria(result.getFiltri_categoria());
                    filtroGrandiFirme.setFiltri_taglia(result.getFiltri_taglia());
                }

                // A null reply shows an error toast and leaves the filter screen closed.
                if (result != null) {
                    openFilters(filtroGrandiFirme);
                } else {
                    Toast.makeText(getActivity(), "Si è verificato un errore. Riprova", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The filter travels to the filter screen as a Parceler wrapper. The chosen filter comes back
     * through onActivityResult under the same extra key.
     */
    private void openFilters(FiltroGrandiFirme filtroGrandiFirme) {

        Intent intent = new Intent(getActivity(), FiltriGrandiFirmeActivity.class);
        intent.putExtra("Field_FiltroGrandiFirme", Parcels.wrap(filtroGrandiFirme));
        startActivityForResult(intent, 3);

    }

    /**
     * The hosting activity must implement AreaClickCallback, otherwise this cast throws.
     */
    @Override
    public void closeLeft() {

        if (isAdded()) {
            ((AreaClickCallback) getActivity()).closeLeft();
        }

    }

    @Override
    public void closeRight() {

        if (isAdded()) {
            if (drawerRight != null && drawerRight.isDrawerOpen(GravityCompat.END)) {
                drawerRight.closeDrawer(Gravity.END);
            }
        }

    }

    /**
     * The list starts with an extra "all categories" entry that has only a name and the area id,
     * followed by each of the area's categories. setDefaultHighLighted then marks the starting
     * selection.
     */
    private void popolateCategories(ItemArea sampleItemArea) {

        Categoria tutte = new Categoria();
        tutte.setName(getActivity().getString(R.string.tutte_le_categorie));
        tutte.setIdArea(sampleItemArea.area.getId());

        adapter.addItem(tutte);

        for (Categoria categoria : sampleItemArea.categorie) {
            adapter.addItem(categoria);
        }
        adapter.setDefaultHighLighted();
    }

    /**
     * An entry with a null key clears the category filter, but its name still becomes the
     * subtitle. The drawer is then closed and the list reloaded.
     */
    @Override
    public void changeCategory(Categoria categoriaSelected) {

        if (isAdded()) {
            if (categoriaSelected.getKey() == null) {
                categoria = null;
            } else {
                categoria = categoriaSelected;
            }
            ((MainActivity) getActivity()).setCategoriaSubTitle(categoriaSelected.getName());
            drawerRight.closeDrawer(Gravity.END);
            popolate();
        }

    }

    /**
     * sampleItemArea.area must be non-null, because getFastcart is read on it directly. Category,
     * gender, previous choice and filter are all reset so nothing from the old area carries over.
     */
    @Override
    public void changeArea(ItemArea sampleItemArea) {

        if (isAdded()) {
            area = sampleItemArea.area;
            categoria = null;
            gender = null;
            previousChoice = 0;
            fastcart = area.getFastcart() == 1;
            filtroGrandiFirme = null;
            isGrandiFirme = area != null && area.getId() == 45;

            adapter.clear();
            previousTotal = 0;

            // Fast-cart areas get a two-column grid, with doubleSpan widening the loading row.
            // Other areas get a single column.
            if (area.getFastcart() == 1) {
                prodottiLayoutManager.setSpanCount(2);
                prodottiLayoutManager.setSpanSizeLookup(doubleSpan);
            } else {
                prodottiLayoutManager.setSpanCount(1);
                prodottiLayoutManager.setSpanSizeLookup(singleSpan);
            }

            sideMenu = sampleItemArea.categorie.size() > 0;

            // The category list is cleared first, so it is replaced rather than extended.
            popolateCategories(sampleItemArea);

            uomo_donna_bambino = area.getId() == 1;
            getActivity().supportInvalidateOptionsMenu();
            preview_cart.setVisibility(View.GONE);
            popolate();
        }

    }

    /**
     * clearCheck unchecks every gender button; only the visual state changes here, the gender
     * field is left as is.
     */
    private void resetRadioGroup() {

        if (isAdded()) {
            clear = true;
            radioGroup.clearCheck();
        }

    }

    /**
     * Called by the swipe-refresh gesture. It reloads from offset 0 with the current area,
     * category and gender, and without showing the central spinner.
     */
    @Override
    public void onRefresh() {

        if (isAdded()) {
            previousTotal = 0;
            adapterProdotti.clear();
            endReeched = false;
            load();
        }

    }

    /**
     * Forwarded to the hosting activity, which must implement AreaClickCallback.
     */
    @Override
    public void firstSelection() {
        if (isAdded()) {
            ((AreaClickCallback) getActivity()).firstSelection();
        }
    }

    @Override
    public void onItemSelected(Object... items) {

        // The first argument must be an ItemProdotto, otherwise this cast throws.
        final ItemProdotto item = ((ItemProdotto) items[0]);

        // In a fast-cart area a tap shows the product box instead of opening a detail screen.
        if (area != null && area.getFastcart() == 1) {
            showBox(item);
        } else {
            // The product is sellable only when getVendibile returns the string "1". Any other
            // value opens the list detail screen.
            final boolean vendibile = item.prodotto.getVendibile().equals("1");
            // A filtered-area item that is not sellable is fetched again in full first, then
            // opened in the list detail screen. If the fetch fails, an error toast is shown
            // instead.
            if (item.gf && !vendibile) {
                final ProgressDialog dialog = CustomDialog.createProgressDialog(getActivity(), "Attendere");
                WebService.getProdotto(getActivity(), item.prodotto.getId(), true, new FutureCallback<ItemProdotto>() {
                    @Override
                    public void onCompleted(Exception e, ItemProdotto result) {

                        dialog.dismiss();

                        if (result != null) {
                            goToProduct(getActivity(), result, false);
                        } else {
                            Toast.makeText(getActivity(), "Si è verificato un errore, riprova", Toast.LENGTH_LONG).show();
                        }

                    }
                });
            } else {
                goToProduct(getActivity(), item, vendibile);
            }
        }
    }

    public void showHideBanner() {

        // The Banner is built from the context alone; its visibility, text, image, colour and link
        // all come from it.
        final Banner bannerToDisplay = new Banner(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
        params.setMargins(margin, margin, margin, margin);

        // When the banner shows, the cart button sits above it at the right. Otherwise the button
        // goes to the bottom right corner. Both cases use the same margins.
        if (bannerToDisplay.isVisible()){
            banner.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ABOVE, banner.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            banner.setVisibility(View.GONE);
        }

        fab.setLayoutParams(params);
        bannerContent.setText(bannerToDisplay.getContent());

        // With no image URL the banner shows a solid colour. If the colour string cannot be
        // parsed, the exception is caught and printed, and the previous background stays.
        if (TextUtils.isEmpty(bannerToDisplay.getImageUrl())) {
            bannerImage.setVisibility(View.GONE);
            try {
                banner.setBackgroundColor(Color.parseColor(bannerToDisplay.getColor()));
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        } else {
            banner.setBackgroundColor(Color.TRANSPARENT);
            bannerImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(bannerToDisplay.getImageUrl())
                    .into(bannerImage);
        }
        // A tap on the banner opens its link in whatever app handles the URI.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(bannerToDisplay.getUrl()));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onLongItemPressed(View v, Object... items) {
        // Returning false tells the list the long press was not handled.
        return false;
    }

    /**
     * Sellable items open the product detail screen, others the list detail screen. Both get the
     * product id and the whole item. The method is static so other screens can open products the
     * same way.
     */
    public static void goToProduct(Context context, ItemProdotto item, boolean vendibile) {

        Intent intent = new Intent(context, vendibile ? DettaglioProdottoActivity.class : DettaglioListaActivity.class);
        intent.putExtra("product_id", item.prodotto.getId());
        intent.putExtra("Field_ItemProdotto", Parcels.wrap(item));
        context.startActivity(intent);

    }

}
