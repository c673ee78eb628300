/*
 * Shows one tutorial page. newInstance stores the page number in the fragment's arguments,
 * onCreate reads it back, and onCreateView fills an image, a title and a body text from that
 * page's resources. Pages 0 to 5 have content; any other number leaves the inflated views as the
 * layout defines them.
 */
package com.lanlalin.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalin.R;

public class TutorialFragment extends Fragment {
    /**
     * Set from the arguments in onCreate, so it is restored when the system re-creates the
     * fragment.
     */
    int pageNumber;

    public static TutorialFragment newInstance(int pageNumber) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        // The number goes in the arguments Bundle rather than a constructor parameter, because the
        // framework re-creates fragments through the no-argument constructor and restores only
        // their arguments.
        args.putInt("arg_page_number", pageNumber);
        fragment.setArguments(args);

        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageNumber = getArguments().getInt("arg_page_number");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, the root layout parameters of fragment_tutorial are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.fragment_tutorial, null);
        ImageView iv = (ImageView) v.findViewById(R.id.tutorial_iv);
        TextView tv = (TextView) v.findViewById(R.id.tutorial_title_tv);
        TextView tv2 = (TextView) v.findViewById(R.id.tutorial_tv);

        switch (pageNumber) {
            // Page 0 shows the logo, while pages 1 to 5 use tutorial_img1 to tutorial_img5 with
            // their matching slide strings.
            case 0:
                iv.setImageResource(R.drawable.logo);
                tv.setText(R.string.tutorial_slide0_title);
                tv2.setText(R.string.tutorial_slide0);
                break;

            case 1:
                iv.setImageResource(R.drawable.tutorial_img1);
                tv.setText(R.string.tutorial_slide1_title);
                tv2.setText(R.string.tutorial_slide1);
                break;

            case 2:
                iv.setImageResource(R.drawable.tutorial_img2);
                tv.setText(R.string.tutorial_slide2_title);
                tv2.setText(R.string.tutorial_slide2);
                break;

            case 3:
                iv.setImageResource(R.drawable.tutorial_img3);
                tv.setText(R.string.tutorial_slide3_title);
                tv2.setText(R.string.tutorial_slide3);
                break;

            case 4:
                iv.setImageResource(R.drawable.tutorial_img4);
                tv.setText(R.string.tutorial_slide4_title);
                tv2.setText(R.string.tutorial_slide4);
                break;

            case 5:
                iv.setImageResource(R.drawable.tutorial_img5);
                tv.setText(R.string.tutorial_slide5_title);
                tv2.setText(R.string.tutorial_slide5);
                break;
        }
        return v;
    }
}
