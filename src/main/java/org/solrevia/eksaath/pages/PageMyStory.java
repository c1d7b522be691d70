/*
 * Shows the stories of one category in a grid and opens PagePostDetail for a tapped story. The
 * intent supplies either a positive category id, used to look up the category and its stories, or
 * a category title used for the heading and a title-based query. A "state" extra is passed to
 * either query. With neither a valid id nor a title, onCreate returns right after setting up the
 * layout, leaving no heading text and no grid adapter.
 */
package org.solrevia.eksaath.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.MyStoryAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.Category;
import org.solrevia.eksaath.model.PostDetail;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.AksGridView;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageMyStory extends DrawerActivity{


    /**
     * Assigned in onCreate just before showList; the grid click handler indexes into it.
     */
    private List<PostDetail> stories;
    private DbManager dataController;


    private TextView headingView;
    private AksGridView storyGrid;

    private String commentType = "Comment";
    private String sharedStoryType = "Shared Story";
    private String sharedEventType = "Shared Event";
    private String supportEmail = "contact@mail.example";

    /**
     * Must run after stories is assigned; a layout without agvStories leaves the page without a
     * list.
     */
    private void showList(){




        storyGrid = findViewById(R.id.agvStories);
        if(storyGrid != null){


            MyStoryAdapter adapter = new MyStoryAdapter(this, stories);

            storyGrid.setAdapter(adapter);
            storyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent pstDetIntent = new Intent(PageMyStory.this,PagePostDetail.class);
                    // Position maps into stories in the order the adapter received them.
                    int postId = stories.get(position).getId();
                    pstDetIntent.putExtra("id", postId);
                    pstDetIntent.putExtra("type", "my_story");
                    startActivity(pstDetIntent);
                }
            });

        }
       
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_my_story);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        headingView = findViewById(R.id.tvHeading);

        String categoryTitle = "";
        Intent intent = getIntent();
        // getIntExtra gives 0 when "id" is absent, which sends the code down the title path.
        int categoryId = intent.getIntExtra("id", 0);
        String state = intent.getStringExtra("state");
        if(categoryId <1){
            Log.d("PageMyStory", "Invalid category id");
            categoryTitle =  getIntent().getStringExtra("categoryTitle");
            // Returning here skips the heading and the list entirely.
            if(categoryTitle == null || categoryTitle.compareTo("") == 0){
                return;
            }
        }

        // A null or empty state is only logged; it is still passed unchanged to the story query
        // below.
        if(state == null || state.isEmpty()){
            Log.d("PageMyStory", "Invalid state, getting all the stories");
        }

        dataController = new DbManager(this);
        // Runs even when categoryId is 0. The loaded category's title is used only when the intent
        // gave no title and a category was found.
        Category category = dataController.loadCategory(categoryId);

        if((categoryTitle == null || categoryTitle.compareTo("") == 0) && category != null){
            categoryTitle = category.getTitle();
        }


        headingView.setText(Utility.toSpanned(categoryTitle));


        /*Loading stories by category*/
        if(categoryId > 0) {
            stories = dataController.loadCategoryStories(0, categoryId, state);
        }else{
            /*Loading stories by title */
            stories = dataController.loadStoriesByTitle(0, categoryTitle, state);
        }

        showList();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {
        // The slide animation is applied only when the activity is closing.
        super.onPause();
        //exiting activity transition

        if (this.isFinishing())
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
