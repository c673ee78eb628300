/*
 * Walks the user through six tutorial pages in a ViewPager, with a progress bar, a "page n of 6"
 * label and two buttons. Both buttons have their labels and click actions rebound on every page
 * change. On the first page the left button skips, on the last page the right button finishes, and
 * on the pages between they move one page back or forward. Leaving returns to the caller when the
 * mainActivity extra is true, and otherwise opens LoadConfigurationActivity.
 */
package com.lanlalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.l;
import android.support.v4.app.n;
import android.support.v4.view.ViewPager;
import android.support.v4.view.x;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlalin.R;
import com.lanlalin.view.TutorialFragment;

public class TutorialActivity extends j {

    private ViewPager viewPager;
    private x pagerAdapter;
    private ProgressBar tutorialProgress;
    private Button previousButton;
    private Button nextButton;
    /**
     * Read from the "mainActivity" extra; when true, leaving the tutorial only finishes this
     * screen.
     */
    private boolean fromMainActivity=false;
    private TextView pageNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_layout);

        fromMainActivity=getIntent().getBooleanExtra("mainActivity",false);
        // Instantiate a ViewPager and a PagerAdapter.
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TutorialPagerAdapter(f());
        viewPager.setAdapter(pagerAdapter);
        pageNumberText=(TextView)findViewById(R.id.page_number_tv);
        // The page count of 6 is repeated in the adapter's b(); both must match.
        int numberOfPages=6;
        // The label starts at page 1 of 6, since the pager opens on position 0.
        pageNumberText.setText(getString(R.string.page_number,1,numberOfPages));
        tutorialProgress = (ProgressBar) findViewById(R.id.tutorial_pb);
        previousButton = (Button) findViewById(R.id.tutorial_btn_previous);
         nextButton = (Button) findViewById(R.id.tutorial_btn_next);

        // These initial bindings copy the position 0 case, so the first page works before any page
        // change fires.
        bindSkipButton(previousButton);
        bindNextButton(0);
        viewPager.setOnPageChangeListener(new ViewPager.f() {
            @Override
            public void a(int position) {
                // Position times 20 gives 0 on the first page and 100 on the sixth, in steps of
                // 20.
                tutorialProgress.setProgress(position * 20);
                pageNumberText.setText(getString(R.string.page_number,position+1,numberOfPages));
                switch (position) {
                    // On the last page the right button takes the skip handler and so leaves the
                    // tutorial, while the left one goes back to page 4.
                    case 5:
                        nextButton.setText(R.string.tutorial_finish_btn);
                        previousButton.setText(R.string.tutorial_previous_btn);
                        bindSkipButton(nextButton);
                        bindPreviousButton(position);
                        break;
                    case 0:
                        previousButton.setText(R.string.tutorial_skip_btn);
                        bindSkipButton(previousButton);
                        bindNextButton(position);
                        break;
                    // The next label is reset here because reaching the last page replaced it with
                    // the finish text.
                    default:
                        nextButton.setText(R.string.tutorial_next_btn);
                        previousButton.setText(R.string.tutorial_previous_btn);
                        bindPreviousButton(position);
                        bindNextButton(position);
                }
            }
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int state) {

            }
        });
    }
    private void finishOrContinue(){
        // Both paths finish; only a launch without the mainActivity flag first starts
        // LoadConfigurationActivity.
        if(fromMainActivity){
            finish();
        }else{
            startActivity(new Intent(this,LoadConfigurationActivity.class));
            finish();
        }
    }
    /**
     * position is captured when the button is bound, so a tap on page 3 always moves to page 2
     * until the next rebind.
     */
    private void bindPreviousButton(final int position){
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.a(position-1, true);
            }
        });
    }
    private void bindNextButton(final int position){
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.a(position+1, true);
            }
        });
    }

    /**
     * Both branches leave the tutorial, because finishOrContinue itself only finishes when
     * fromMainActivity is true.
     */
    private void bindSkipButton(Button skipButton){
        skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fromMainActivity){
                            finish();
                        }else
                         finishOrContinue();
                    }
                });
    }

// created adapter
    private class TutorialPagerAdapter extends n {

        public TutorialPagerAdapter(l fm) {
            super(fm);
        }

        @Override
        public Fragment a(int position) {
            // Positions 0 to 5 each get a fresh TutorialFragment built from the page index.
            return TutorialFragment.newInstance(position);
        }

        @Override
        public int b() {
            // This must stay equal to numberOfPages in onCreate, or the label and progress will
            // disagree with the pager.
            return 6;
        }
    }
}
