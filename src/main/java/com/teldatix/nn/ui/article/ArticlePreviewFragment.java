/*
 * Shows a read-only preview of an article: the title, body text and cover image passed in through
 * the arguments, with a close button that ends the host activity. newInstance stores the three
 * strings, onCreate reads them back, and onCreateView fills the views. The cover is loaded through
 * ImageLoader when the url looks like a web address and decoded directly from a local file path
 * otherwise.
 */
package com.teldatix.nn.ui.article;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.util.ImageOptions;
import com.teldatix.nn.ui.fragment.BaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文章预览界面
 *
 *
 */
public class ArticlePreviewFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_CONTENT = "arg_content";
    private static final String ARG_URL = "arg_url";

    private String title;
    private String content;
    private String url;

    private ImageButton closeBtn;
    private TextView titleTxt;
    private ImageView coverImg;
    private TextView contentTxt;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.

     * @return A new instance of fragment ArticlePreviewFragment.
     */
    public static ArticlePreviewFragment newInstance(String title, String content, String url) {
        ArticlePreviewFragment fragment = new ArticlePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            content = getArguments().getString(ARG_CONTENT);
            url = getArguments().getString(ARG_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_preview, container, false);
        titleTxt = (TextView)root.findViewById(R.id.article_title_txt);
        coverImg = (ImageView)root.findViewById(R.id.article_cover_img);
        contentTxt = (TextView)root.findViewById(R.id.article_content_txt);
        closeBtn = (ImageButton)root.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);

        titleTxt.setText(title);
        contentTxt.setText(content);
        // Any url containing http anywhere is treated as remote; url must be non-null, since
        // indexOf is called on it.
        if (url.indexOf("http") != -1) {
            ImageLoader.getInstance().displayImage(url, coverImg, ImageOptions.albumCoverOptions, null);
        } else {
            Logger.warn("coverUrl:" + url);
            // Other values are taken as a file path, wrapped in a file Uri and read through the
            // content resolver; decoding runs on the main thread inside onCreateView.
            Uri uri = Uri.fromFile(new File(url));
            InputStream in = null;
            try {
                in = getActivity().getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // If decoding fails, decodeStream returns null and the image view is left without
                // a bitmap.
                coverImg.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                // A missing file only prints the stack trace, leaving the cover empty while title
                // and text still show.
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not decoding succeeded; in stays null
                // if opening failed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return root;
    }

    @Override
    public void onClick(View v) {
        // Closing finishes the whole host activity rather than removing only this fragment.
        getActivity().finish();
    }
}
