/*
 * Shows the PDF files found under the app root path's "/PDF/" folder in a grid. Tapping a file
 * opens it, and the user can select, share or delete files. The folder is read on a worker thread,
 * which posts SCAN_OK to the main-thread handler, and only then is mPdfAdapter built, so the click
 * handlers return early until it exists. Edit mode is kept in two places that are reset together
 * by intdelete: the adapter's edit flags and mSelectedpdfList. Deletions remove paths from pdfList
 * and the files from disk, then notify the adapter.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.rennedor.config.FileUtils;
import com.rennedor.config.PathConfig;
import com.rennedor.images.MyImageTextView;
import com.rennedor.images.PdfAdapter;
import com.rennedor.john.hdwifi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PDFActivity extends Activity{
    private LinearLayout linearLayout;
    private GridView gd_PDF;
    private TextView iv_playback_deleteall;
    public static final String TAG = "LoadingActivity";
    /**
     * Holds absolute file paths; the scan thread replaces this reference with the list returned by
     * PathConfig.getPdfList.
     */
    private List<String> pdfList = new ArrayList<>();
    private MyImageTextView iv_playback_confirmdelete;
    private PdfAdapter mPdfAdapter;
    /**
     * Holds paths copied from pdfList; the tap toggle adds a path only when it is absent, so a tap
     * never adds a path twice.
     */
    private List<String> mSelectedpdfList = new ArrayList<>();
    private Boolean mDelete = true;
    private ImageView iv_playback_actionbar_back;
    private TextView iv_playback_Batchdelete;
    private TextView no_poots;
    /**
     * Cleared and rebuilt on every share click from the selected paths that still exist on disk.
     */
    private ArrayList<Uri>imageUris=new ArrayList<>();
    private MyImageTextView iv_share;
    /**
     * what code the scan thread sends once pdfList is filled; handled in the handler below.
     */
    private static final int SCAN_OK = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // The light status bar flag asks for dark status bar icons over this layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //关联控件
        gd_PDF = (GridView) findViewById(R.id.gd_PDF);
        iv_playback_confirmdelete = (MyImageTextView)findViewById(R.id.iv_playback_confirmdelete);
        iv_share = (MyImageTextView)findViewById(R.id.iv_share);
        no_poots=(TextView)findViewById(R.id.no_poots);
        iv_playback_confirmdelete.setOnClickListener(clickListener);
        iv_share.setOnClickListener(clickListener);
       //批量删除
        iv_playback_Batchdelete = (TextView)findViewById(R.id.iv_playback_Batchdelete);
        iv_playback_Batchdelete.setOnClickListener(clickListener);
        iv_playback_actionbar_back = (ImageView) findViewById(R.id.iv_playback_actionbar_back);
        linearLayout=(LinearLayout)findViewById(R.id.delete);
        iv_playback_deleteall = (TextView)findViewById(R.id.iv_playback_deleteall);
        iv_playback_deleteall.setOnClickListener(clickListener);
        iv_playback_actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts HomePagerActivity with extra "activity"=1 and finishes this screen.
                startIntent(PDFActivity.this,HomePagerActivity.class);
            }
        });
        // Starts the background scan; mPdfAdapter stays null until the SCAN_OK message is handled.
        getPhotoVideoList();
        gd_PDF.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                Log.e(TAG, "openFile:" + position);
                // In edit mode a tap toggles selection; outside it the tap opens the file.
                if (mPdfAdapter.getEditStatus()) {
                    int j = 0;
                    // Linear search by equals: j ends equal to the selection size when the path is
                    // absent, e.g. a selection of 2 without it leaves j=2, so the path is added;
                    // otherwise it is removed by value.
                    for (j = 0; j < mSelectedpdfList.size(); j++) {
                        if (pdfList.get(position).equals(mSelectedpdfList.get(j))) {
                            break;
                        }
                    }
                    // The row's ViewHolder is kept in the view tag, so the checkbox can be flipped
                    // without rebinding the row.
                    PdfAdapter.ViewHolder viewHolder = (PdfAdapter.ViewHolder) view.getTag();
                    viewHolder.mchecboxphotos.toggle();
                    if (j == mSelectedpdfList.size()) {
                        mSelectedpdfList.add(pdfList.get(position));
                        Log.e(TAG, "add position:" + position + "mSelectedphotosList" + mSelectedpdfList.size());

                    } else {
                        mSelectedpdfList.remove(pdfList.get(position));
                    }
                    Log.e(TAG, "add position:" + position + "mSelectedphotosList" + mSelectedpdfList.size());
                    // Updates the share and delete icons for the new selection size.
                    pdfdeleteshow();

                } else {
                    // Opening is posted 500 ms later on a Handler bound to the main looper; any
                    // exception from FileUtils.openFile is swallowed, so a failed open shows
                    // nothing.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            try {
                                // pdfList is read when the runnable runs, not when the row was
                                // tapped.
                                FileUtils.openFile(PDFActivity.this, new File(pdfList.get(position)));
                            } catch (Exception e) {
                            }
                        }
                    }, 500);
                }
            }
        });
        gd_PDF.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //删除对话框
                dialogDelete(position);
                return true;
            }
        });

    }

    /**
     * Switches the share and delete buttons between the active and grey looks: active when at
     * least one path is selected, grey when none is.
     */
    private void pdfdeleteshow() {
        boolean selected = mSelectedpdfList.size() > 0;
        iv_playback_confirmdelete.setImgResource(selected ? R.drawable.iv_delete_select : R.drawable.iv_delete);
        iv_playback_confirmdelete.setTextColor(selected ? R.color.black : R.color.grey1);
        iv_share.setImgResource(selected ? R.drawable.iv_share_select : R.drawable.iv_share);
        iv_share.setTextColor(selected ? R.color.black : R.color.grey1);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mPdfAdapter == null) return; // the list is still being read
            // The batch button works as a toggle. If edit mode is on it cancels, clearing the
            // selection and hiding the bottom bar. Otherwise it enters edit mode with an empty
            // selection and shows the bar and select-all.
            if (view.getId() == R.id.iv_playback_Batchdelete) {
                if (mPdfAdapter.getEditStatus()) {
                    intdelete();
                    pdfdeleteshow();
                    iv_playback_Batchdelete.setText(R.string.str_playback_select);
                    iv_playback_deleteall.setVisibility(View.GONE);
                } else {
                    iv_playback_Batchdelete.setText(R.string.str_playback_cancel);
                    mPdfAdapter.setEditStatus(true);
                    mSelectedpdfList.clear();
                    linearLayout.setVisibility(View.VISIBLE);
                    iv_playback_deleteall.setVisibility(View.VISIBLE);
                    iv_playback_deleteall.setText(R.string.str_playback_all);
                }
                mPdfAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.iv_playback_confirmdelete) {
                // Deletion itself happens only in the dialog's confirm callback.
                if (mSelectedpdfList.size() > 0) {
                    dialog(TYPE.PDF, true);
                    iv_playback_Batchdelete.setText(R.string.str_playback_select);
                    iv_playback_deleteall.setVisibility(View.GONE);
                }
            } else if (view.getId() == R.id.iv_playback_deleteall) {
                if (mDelete) {
                    // The no-argument setEditStatusdeleteall is used here as "is select-all
                    // already on". If it is, the selection is cleared; if not, every path is
                    // copied into the selection and the flag is set.
                    if (mPdfAdapter.setEditStatusdeleteall()) {
                        pdflistdelete();
                        pdfdeleteshow();
                    } else {
                        mSelectedpdfList.clear();
                        for (int index = 0; index < pdfList.size(); index++) {
                            mSelectedpdfList.add(pdfList.get(index));
                            mPdfAdapter.notifyDataSetChanged();
                            Log.e(TAG, "mSelectedphotosList:" + mSelectedpdfList.size());
                        }
                        pdfdeleteshow();
                        mPdfAdapter.setEditStatusdeleteall(true);
                        mPdfAdapter.notifyDataSetChanged();
                    }
                }
            }else if (view.getId()==R.id.iv_share){
                // Each selected path that exists becomes a Uri. From API 24 a FileProvider content
                // Uri is built with authority packageName + ".FileProvider"; below that a file Uri
                // is used. Missing files are skipped, so fewer Uris than selections is possible.
                imageUris.clear();
                if (mSelectedpdfList.size()==0){
                    return;
                }
                for (int i=0;i<mSelectedpdfList.size();i++){
                    File imageFile = new File(mSelectedpdfList.get(i));
                    if (imageFile.exists()){
                        Uri imageUri;
                        //适配android 7.0  FileProvider
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName()+ ".FileProvider", imageFile);
                        } else {
                            imageUri = Uri.fromFile(imageFile);
                        }
                        imageUris.add(imageUri);
                    }
                }
                if (imageUris.size()==1) {
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                    share_intent.setType("application/pdf");   //设置pdf类型
                    Log.e(TAG,"file uri"+imageUris.get(0));
                    share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share_intent.addCategory(Intent.CATEGORY_DEFAULT);
                    share_intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));//添加分享内容
                    startActivity(Intent.createChooser(share_intent, ""));
                }else if (imageUris.size()>1){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    Log.e(TAG,"file uri"+imageUris.get(0));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,imageUris);
                    startActivity(Intent.createChooser(intent,""));
                }
                // After the chooser is started, edit mode ends and the selection is cleared.
                intdelete();
                pdfdeleteshow();
                iv_playback_Batchdelete.setText(R.string.str_playback_select);
                iv_playback_deleteall.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Clears the selection and the adapter's select-all flag but leaves edit mode on.
     */
    private void pdflistdelete() {
        mSelectedpdfList.clear();
        if (mPdfAdapter != null) {
            mPdfAdapter.setEditStatusdeleteall(false);
            mPdfAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a confirm dialog; only TYPE.PDF gets a message and a delete action on confirm.
     */
    private void dialog(final TYPE type, boolean deletePic) {
        String  stringTitle;
        String stringMsg;
        stringTitle = getString(R.string.str_playback_warning);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (type == TYPE.PDF)
            stringMsg = getString(R.string.str_playback_pdf);
        else
            stringMsg = "";
        builder.setMessage(stringMsg);
        builder.setTitle(stringTitle);
        builder.setPositiveButton(R.string.str_playback_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == TYPE.PDF) {
                    // Edit mode ends before the walk, and the selection is kept until intdelete
                    // clears it below.
                    mPdfAdapter.setEditStatus(false);
                    // The Iterator's remove is used so entries can be dropped while walking
                    // pdfList without a ConcurrentModificationException.
                    Iterator<String> iterator = pdfList.iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (mSelectedpdfList.contains(item.toString())) {
                            iterator.remove();
                            File file = new File(item.toString());
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    // intdelete also calls notifyDataSetChanged, which refreshes the grid after
                    // the removals.
                    intdelete();
                    pdfdeleteshow();
                }
            }
        });

        builder.setNegativeButton(R.string.str_playback_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Resets both adapter flags, refreshes the grid, hides the bottom bar and clears the
     * selection; needs mPdfAdapter to be non-null.
     */
    private void intdelete(){
        mPdfAdapter.setEditStatusdeleteall(false);
        mPdfAdapter.setEditStatus(false);
        mPdfAdapter.notifyDataSetChanged();
        linearLayout.setVisibility(View.GONE);
        mSelectedpdfList.clear();
    }
    /**
     * Starts toCls with extra "activity"=1 and finishes this screen, so it is not left on the back
     * stack.
     */
    private void startIntent(Activity fromCls, Class<?> toCls){
        Intent intent = new Intent(fromCls, toCls);
        intent.putExtra("activity",1);
        startActivity(intent);
        finish();
    }
    /**
     * Content kinds for the delete dialog; only PDF is passed in this screen.
     */
    public enum TYPE {
        PHOTO,
        VIDEO,
        PDF,
    }

    private void dialogDelete(final int position) {
        String stringTitle;
        String stringMsg;
        stringTitle = getString(R.string.str_playback_warning);
        stringMsg = getString(R.string.str_playback_pdf);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(stringMsg);
        builder.setTitle(stringTitle);
        builder.setPositiveButton(R.string.str_playback_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position comes from the long press. The file is deleted first, then the entry is
                // removed by index with List.remove(int).
                File file = new File(pdfList.get(position));
                file.delete();
                pdfList.remove(position);
                mPdfAdapter.notifyDataSetChanged();
            }
        });

        builder.setNegativeButton(R.string.str_playback_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Scans the PDF folder off the main thread and signals the handler with SCAN_OK when done.
     */
    private void getPhotoVideoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                pdfList.clear();
                pdfList = PathConfig.getPdfList(new File(PathConfig.getRootPath()+"/PDF/"));
                Log.e(TAG, "pdf size"+pdfList.size());
                handler.sendEmptyMessage(SCAN_OK);
            }
        }).start();
    }

    /**
     * This Handler is created during activity construction on the main thread, so its callback
     * runs there and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SCAN_OK:
                    // A new adapter is built from the current pdfList on each SCAN_OK, replacing
                    // any earlier one.
                    mPdfAdapter=new PdfAdapter(PDFActivity.this,pdfList,gd_PDF);
                    gd_PDF.setAdapter(mPdfAdapter);
                    // The empty-list text is shown when the scan found no files and hidden
                    // otherwise.
                    if (pdfList.size()==0||pdfList==null){
                        no_poots.setVisibility(View.VISIBLE);
                    }else{
                        no_poots.setVisibility(View.GONE);
                    }
                    break;
            }
            return true;
        }
    });
}
