/*
 * Screen for the seven-part sub-list opened from the home grid, together with the grid adapter
 * that both screens use. The constructor sets the seven file names, the titles and the click
 * listener. onCreate takes colors from DefaultTopicData, pairs them with those titles into
 * TopicItems, and shows them in a two-column grid with a banner. Tapping a cell opens
 * SubCategoryActivity with that entry's file and title, and BaseActivity supplies the slide
 * transitions.
 */
package com.lorriro.hindistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.vastushastra.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public final class RamayanActivity extends BaseActivity {
    /**
     * Not final because it is filled in onCreate; only the first seven of the 21 shared colors are
     * read.
     */
    private Integer[] fileColors;
    private final String[] fileNames;
    private final String[] subTitles;
    /**
     * Assigned in the constructor, so it is already set when onCreate passes it to the adapter;
     * assigning it any later would leave the adapter holding null.
     */
    private HomeActivity.ItemClickListener itemClickListener;

    public static final String[] getFileNames(RamayanActivity p) {
        return p.fileNames;
    }

    public static final String[] getSubTitles(RamayanActivity p) {
        return p.subTitles;
    }

    /**
     * Loops over fileNames.length and uses the same i for subTitles and fileColors, so both must
     * have at least seven entries. For example, entry 4 pairs subTitles[4] with colors[4],
     * md_blue_500, and a tap on it sends rama_5.txt.
     */
    private final ArrayList<TopicItem> createItems() {
        ArrayList<TopicItem> list = new ArrayList<>();
        for (int i = 0; i < this.fileNames.length; ++i) {
            String title = this.subTitles[i];
            int color = this.fileColors[i];
            list.add(new TopicItem(title, color));
        }

        return list;
    }

    /**
     * Same banner handling as the home screen: the banner is visible and loaded only when online,
     * and GONE otherwise. No interstitial is set up here.
     */
    public final void setupAds() {
        AdView adView = this.findViewById(R.id.adView);
        boolean online = MyApplication.Companion.getInstance().isOnline();
        if (online) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd((new AdRequest.Builder()).build());
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_category_new);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // Only the colors come from the topic data; the titles and files belong to this class.
        DefaultTopicData topicData = new DefaultTopicData();
        this.fileColors = topicData.getColors();
        if (this.getSupportActionBar() != null) {
            ActionBar actionBar = this.getSupportActionBar();
            actionBar.setTitle("रामायण कथा");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        RecyclerView recyclerView = this.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RamayanActivity.RamayanAdapter(this, this.createItems(), this.itemClickListener));
        this.setupAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the screen, which plays BaseActivity's back slide; the
        // item still goes to super, and super's result is returned.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before onCreate, so the arrays and the listener exist by the time the adapter is built.
     * Titles and rama_1.txt to rama_7.txt line up index for index.
     */
    public RamayanActivity() {
        this.fileNames = new String[]{"rama_1.txt", "rama_2.txt", "rama_3.txt", "rama_4.txt", "rama_5.txt", "rama_6.txt", "rama_7.txt"};
        this.subTitles = new String[]{"बालकाण्ड ", "अयोध्याकाण्ड ", "अरण्यकाण्ड ", "किष्किन्धाकाण्ड ", "सुन्दरकाण्ड", "युद्धकाण्ड", "उत्तरकाण्ड"};
        this.itemClickListener = new HomeActivity.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RamayanActivity.this, SubCategoryActivity.class);
                intent.putExtra("file_name", RamayanActivity.getFileNames(RamayanActivity.this)[position]);
                intent.putExtra("sub_title", RamayanActivity.getSubTitles(RamayanActivity.this)[position]);
                RamayanActivity.this.startActivity(intent);
            }
        };
    }

    /**
     * Binds TopicItems to grid cells, showing each title over a background colored from its
     * resource id; both activities use it.
     */
    public static final class RamayanAdapter extends RecyclerView.Adapter<RamayanAdapter.RamayanViewHolder> {
        private final Context context;
        private final ArrayList<TopicItem> items;
        private final HomeActivity.ItemClickListener clickListener;

        public RamayanAdapter(Context context, ArrayList<TopicItem> data, HomeActivity.ItemClickListener itemClickListener) {
            this.context = context;
            this.items = data;
            this.clickListener = itemClickListener;
        }

        public static final HomeActivity.ItemClickListener getClickListener(RamayanAdapter p) {
            return p.clickListener;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * A new click listener is attached on each bind. It captures that bind's position and
         * passes it to the supplied ItemClickListener.
         */
        @Override
        public void onBindViewHolder(RamayanViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RamayanAdapter.getClickListener(RamayanAdapter.this).onItemClick(position);
                }
            });
            TopicItem item = this.items.get(position);
            holder.getTitleView().setText(item.getTitle());
            // item.getColor() is a color resource id, so it is resolved through the context's
            // resources before it is applied.
            holder.getPayLayout().setBackgroundColor(this.context.getResources().getColor(item.getColor()));
        }

        @Override
        public RamayanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_layout1, parent, false);
            return new RamayanViewHolder(v);
        }

        public static final class RamayanViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleView;
            private final RelativeLayout payLayout;

            public final TextView getTitleView() {
                return this.titleView;
            }

            public final RelativeLayout getPayLayout() {
                return this.payLayout;
            }

            /**
             * Looks up the title and background views once per row, so binding does not search the
             * view tree again.
             */
            public RamayanViewHolder(View row) {
                super(row);

                this.titleView = row.findViewById(R.id.text);
                this.payLayout = row.findViewById(R.id.pay_lay);
            }
        }
    }
}
