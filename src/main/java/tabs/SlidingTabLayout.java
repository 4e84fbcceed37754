package tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmelin.autoshkollashqiptare.R;

/**
 * Shiriti i tabeve mbi nje ViewPager. Femija i pare eshte nje LinearLayout (shiriti), me nje tab per
 * cdo faqe te pager-it; cdo tab fryhet nga R.layout.sliding_tab_item, qe mban titullin dhe
 * numeruesin tabTextCounterContainer (i fshehur derisa dikush e shfaq). Tabi i zgjedhur ndjek
 * pager-in dhe nje klik mbi tab hap faqen e tij.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout shiritiTabeve;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the strip to the full width when the tabs fit, so the weights can
        // share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        shiritiTabeve = new LinearLayout(context);
        shiritiTabeve.setOrientation(LinearLayout.HORIZONTAL);
        addView(shiritiTabeve, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Nderton menjehere nje tab per cdo titull te adapterit te pager-it, qe fragmentet te gjejne
     * tabet qe ne onCreateView.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Old tabs are removed first, so calling this again does not duplicate them.
        shiritiTabeve.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The pager must already have an adapter. The tab count is fixed at this call, so later
        // changes to the adapter's count do not add or remove tabs.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = inflater.inflate(R.layout.sliding_tab_item, shiritiTabeve, false);
            ((TextView) tab.findViewById(R.id.tabTitullTV)).setText(adapter.getPageTitle(i));
            // The final copy lets each listener keep its own page index.
            final int pozicioni = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(pozicioni);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share. For example, three tabs on a
            // 360dp strip get 120dp each.
            shiritiTabeve.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // setOnPageChangeListener replaces any listener set earlier on this pager.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                zgjidhTabin(position);
            }
        });
        // The first highlight matches the pager's current page, which may not be 0.
        zgjidhTabin(viewPager.getCurrentItem());
    }

    private void zgjidhTabin(int pozicioni) {
        for (int i = 0; i < shiritiTabeve.getChildCount(); i++) {
            shiritiTabeve.getChildAt(i).setSelected(i == pozicioni);
        }
        // The position must be a valid tab index, because getChildAt gives no view outside the
        // range.
        smoothScrollTo(shiritiTabeve.getChildAt(pozicioni).getLeft(), 0);
    }
}
