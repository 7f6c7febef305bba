/*
 * Lays out an agent profile as a vertical list: a header row with the profile photo and personal
 * data, followed by one row per information section. The header holder loads the image with Glide
 * and nests a PersonalDataAdapter. Each section row holds its own RecyclerView and gets a fresh
 * ProfileSectionAdapter on every bind. Position 0 is always the header, and each position p from 1
 * upward shows the information entry at index p − 1.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.api.model.AgentProfileModel;

public final class ProfileInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the context and profile by reference; the profile's information list must be
         * non-null, because getItemCount reads its size.
         */
        public ProfileInfoAdapter(Context mContext, AgentProfileModel.Result mProfileDetail) {
            super();
            this.contex = mContext;
            this.profile = mProfileDetail;
        }

        @Override
        public int getItemCount() {
            // One header row plus one row per information section, so 3 sections give 4 items.
            return this.profile.getInformation().size() + 1;
        }

        // Every position has its own view type; position 0 is the profile header
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            RecyclerView.ViewHolder viewHolder;
            View view;
            // Only view type 0 is distinct; every other type, which equals its position, gets the
            // section-list layout.
            if (viewType == 0) {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_profile_info, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "view");
                viewHolder = new ProfileHeaderViewHolder(view);
            } else {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_profile, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "view");
                viewHolder = new ProfileDetailListViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");

            // A vertical (orientation 1), non-reversed manager is created on every bind, including
            // header binds, which never use it.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.contex, 1, false);

            if (holder.getItemViewType() == 0) {
                ((ProfileHeaderViewHolder)holder).bindHeader(this.contex, this.profile);
            } else {
                ProfileDetailListViewHolder listHolder = (ProfileDetailListViewHolder)holder;
                RecyclerView recyclerView = listHolder.getRecyclerView();
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(layoutManager);
                }

                RecyclerView sectionRecycler = listHolder.getRecyclerView();
                if (sectionRecycler != null) {
                    // The nested adapter is created anew on each bind, so a section's expanded
                    // state starts false whenever its row is rebound. Position 2, for example,
                    // binds information entry 1.
                    sectionRecycler.setAdapter(new ProfileSectionAdapter(this.contex, (AgentProfileModel.InformationData)this.profile.getInformation().get(position - 1)));
                }
            }

        }


        public Context contex;

        public AgentProfileModel.Result profile;

        public static final class ProfileDetailListViewHolder extends RecyclerView.ViewHolder {
            public final RecyclerView getRecyclerView() {
                return this.recyclerView;
            }

            /**
             * Finds the nested RecyclerView that shows one section.
             */
            public ProfileDetailListViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                View view = itemView.findViewById(R.id.rcvProfileDetail_itemEditProfile);
                Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…leDetail_itemEditProfile)");
                this.recyclerView = (RecyclerView)view;
            }

            public RecyclerView recyclerView;
        }

        public static final class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

            /**
             * Looks up a nested list and the profile image in the header layout; both must exist
             * or checkNotNullExpressionValue throws.
             */
            public ProfileHeaderViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                View view = itemView.findViewById(R.id.rcvProfileDetail_itemEditProfile);
                Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…leDetail_itemEditProfile)");
                this.detailRecycler = (RecyclerView)view;
                view = itemView.findViewById(R.id.imvProfile_itemEditProfile);
                Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…vProfile_itemEditProfile)");
                this.imageView = (ImageView)view;
            }

            public final void bindHeader(Context context, AgentProfileModel.Result mProfileDetail) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(mProfileDetail, "mProfileDetail");

                RequestBuilder<Drawable> requestBuilder;
                BaseRequestOptions<?> options;

                // A null or empty image URL falls back to the default profile mipmap. Both
                // branches apply the same center crop followed by a circle crop, and the
                // placeholder shows while a remote image loads.
                CharSequence image = mProfileDetail.getImage();
                boolean isNullOrEmpty = image == null || image.length() == 0;

                if (!isNullOrEmpty) {
                    requestBuilder = Glide.with(context).load(mProfileDetail.getImage());
                    options = (new RequestOptions()).transform(new CenterCrop(), new CircleCrop());
                } else {
                    requestBuilder = Glide.with(context).load(R.mipmap.img_profile_default);
                    options = (new RequestOptions()).transform(new CenterCrop(), new CircleCrop());
                }
                requestBuilder.apply(options).placeholder(R.mipmap.img_profile_default).into(this.imageView);

                // The personal data list is nested only when present; otherwise the nested list
                // keeps whatever adapter it already had.
                if (mProfileDetail.getPersonal_data() != null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
                    RecyclerView recycler = this.detailRecycler;
                    if (recycler != null) {
                        recycler.setLayoutManager(layoutManager);
                    }

                    recycler = this.detailRecycler;
                    if (recycler != null) {
                        recycler.setAdapter(new PersonalDataAdapter(context, mProfileDetail.getPersonal_data()));
                    }
                }

            }

            public ImageView imageView;
            public RecyclerView detailRecycler;


        }
    }
