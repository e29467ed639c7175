/*
 * Shows each saved PDF record as a card in a RecyclerView, with buttons to open it in a PDF
 * viewer, share it, or delete it. Binding derives the file name, path and size from each Media,
 * and each button hides itself for a short delay before acting. Deletion goes through a
 * confirmation dialog that removes the file, then the MediaDB row, shows a Snackbar on the
 * attached RecyclerView, and asks the fragment to reload. The home activity must be set in
 * HomeActivityContext before construction, and the adapter must be attached to a RecyclerView
 * before a delete is confirmed.
 */
package grant.jpg.to.pdf.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import grant.jpg.converter.cache.HomeActivityContext;
import grant.jpg.to.pdf.db.MediaDB;
import grant.jpg.to.pdf.fragment.MyFilesFragment;
import grant.jpg.to.pdf.model.Media;
import grant.jpg.to.pdf.utility.FileManager;
import grant.jpg.to.pdf.utility.Utility;
import grant.pdf.split.merge.R;

import java.io.File;
import java.util.List;

public class MyFilesAdapter extends RecyclerView.Adapter<MyFilesAdapter.ViewHolder> {
    Typeface tf = null;
    MediaDB db = null;
    /**
     * Backing list; the adapter reads it by position but never changes it, so the fragment owns
     * any reload.
     */
    List<Media> medias;
    MyFilesFragment fragment;
    Handler uiHandler = new Handler();

    /**
     * Set in onAttachedToRecyclerView and used by the delete flow for scrolling and as the
     * Snackbar anchor; it is null until the adapter is attached.
     */
    RecyclerView rv;

    public MyFilesAdapter(MyFilesFragment fragment, List<Media> medias) {
        // Both the font asset and the database helper come from the home activity in
        // HomeActivityContext, so that field must already be set.
        tf = Typeface.createFromAsset(HomeActivityContext.instance().activity.getAssets(), "fonts/font.ttf");
        this.medias = medias;
        this.fragment = fragment;
        db = new MediaDB(HomeActivityContext.instance().activity);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    @Override
    public MyFilesAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_media_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyFilesAdapter.ViewHolder viewHolder, final int position) {
        // getItemCount adds one extra row, and this test separates it. With 3 medias, positions 0
        // to 2 are bound normally and position 3 takes the else branch.
        if (position < medias.size()) {
            final Media m = medias.get(position);
            viewHolder.cv.setVisibility(View.VISIBLE);
            final String MEDIA_FILE_PATH = Utility.getMediaFilePath(m);
            // Takes the text after the last slash. For "/docs/a.pdf" this gives "a.pdf"; with no
            // slash, lastIndexOf is -1, so the whole path is kept.
            final String MEDIA_NAME = MEDIA_FILE_PATH.substring(MEDIA_FILE_PATH.lastIndexOf("/") + 1);
            viewHolder.file_name.setText(MEDIA_NAME);
            viewHolder.file_path.setText(MEDIA_FILE_PATH);
            viewHolder.file_size.setText(Utility.getFileSize(MEDIA_FILE_PATH));

            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button disappears, and 50 ms later the posted runnable shows it again
                    // and then acts, so each tap gives a brief blink before the result.
                    v.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setVisibility(View.VISIBLE);
                            File file = new File(MEDIA_FILE_PATH);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            // FLAG_ACTIVITY_NO_HISTORY keeps the viewer activity out of the back
                            // stack once the user leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // When no installed app can handle a PDF view intent, an alert asking
                            // the user to install a reader is shown instead of starting the
                            // activity.
                            if (Utility.isAvailable(fragment.getActivity(), intent)) {

                                fragment.getActivity().startActivity(intent);
                            } else {
                                show(fragment.getActivity().getString(R.string.prompt_install_pdf_reader));
                            }
                        }
                    }, 50);


                }
            });
            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setVisibility(View.VISIBLE);
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_SUBJECT, "My Picture");
                            // The PDF is attached as a file Uri in EXTRA_STREAM, and the chooser
                            // is started from the home activity, not from the fragment's activity.
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MEDIA_FILE_PATH)));
                            share.setType("application/pdf");
                            HomeActivityContext.instance().activity.startActivity(Intent.createChooser(share, "Share with"));

                        }
                    }, 50);
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setVisibility(View.VISIBLE);
                            // m and position are the values captured when this row was bound, so
                            // the dialog acts on that record.
                            openDeleteDialog(m, position);
                        }
                    }, 50);


                }
            });
        } else {
            // The extra trailing row keeps its layout space, but its card is hidden and no
            // listeners are attached.
            viewHolder.cv.setVisibility(View.INVISIBLE);
            return;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size, which produces the hidden trailing row handled in
        // onBindViewHolder.
        return medias.size() + 1;
    }

    /**
     * Looks up the card's views once per holder. The field named view holds the button with id
     * play, which opens the PDF.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail = null;
        TextView file_name = null;
        TextView file_path = null;
        TextView file_size = null;
        FloatingActionButton view = null;
        FloatingActionButton delete = null;
        FloatingActionButton share = null;
        CardView cv;

        ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            file_name = (TextView) itemView.findViewById(R.id.file_name);
            file_path = (TextView) itemView.findViewById(R.id.file_path);
            file_size = (TextView) itemView.findViewById(R.id.file_size);
            view = (FloatingActionButton) itemView.findViewById(R.id.play);
            delete = (FloatingActionButton) itemView.findViewById(R.id.delete);
            share = (FloatingActionButton) itemView.findViewById(R.id.share);
        }
    }

    /**
     * Builds a full-width custom dialog that cannot be dismissed with back or an outside touch, so
     * only the cancel or save image closes it. m and position come from the row that was tapped.
     */
    public void openDeleteDialog(final Media m, final int position) {
        final Dialog d = new Dialog(HomeActivityContext.instance().activity);
        // Remove Dialog Title Bar
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.setContentView(R.layout.dialog_delete);
        d.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width and height attributes are copied from the window and applied right after
        // show().
        d.show();
        d.getWindow().setAttributes(lp);
        final String MEDIA_FILE_PATH = Utility.getMediaFilePath(m);
        final String MEDIA_NAME = MEDIA_FILE_PATH.substring(MEDIA_FILE_PATH.lastIndexOf("/") + 1);

        // The name is wrapped in doubled single quotes inside the prompt.
        String info = "Do you want to delete ''" + MEDIA_NAME + "'' ?";
        TextView tv = (TextView) d.findViewById(R.id.name);
        tv.setText(info);


        ImageView cancel = (ImageView) d.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        d.dismiss();
                    }
                }, 100);

            }
        });
        ImageView save = (ImageView) d.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        // The dialog closes before the work starts. The database row is removed
                        // only when the file deletion reports success, so after a failure the row
                        // and the list stay as they were.
                        d.dismiss();

                        boolean deleted = FileManager.deleteFile(MEDIA_FILE_PATH);
                        if (deleted) {

                            db.deleteMedia(m);
                            // Scrolls to the row just before the removed one and then reloads
                            // through the fragment; this needs rv, which is set only once the
                            // adapter is attached.
                            MyFilesAdapter.this.rv.getLayoutManager().scrollToPosition(position - 1);
                            String info = "''" + MEDIA_NAME + "'' was successfully removed.";
                            Snackbar snack = Snackbar.make(MyFilesAdapter.this.rv, info, Snackbar.LENGTH_LONG);
                            // snackbar_text is the Snackbar's own message view; centering it
                            // centers the notice.
                            TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
                            tv.setGravity(Gravity.CENTER);
                            snack.show();
                            fragment.reloadItems();
                        } else {
                            String info = "Oopsy! Failed to delete ''" + MEDIA_NAME + "''";
                            Snackbar snack = Snackbar.make(MyFilesAdapter.this.rv, info, Snackbar.LENGTH_LONG);
                            TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
                            tv.setGravity(Gravity.CENTER);
                            snack.show();
                        }
                    }
                }, 100);

            }
        });
    }

    /**
     * Shows a plain alert on the fragment's activity with a single Okay button that only dismisses
     * it.
     */
    public void show(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage(msg).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
