/*
 * Shows a list of ILMSRFObject rows in a RecyclerView, one ilms_listitem layout per row. Binding
 * copies six trimmed text fields into six TextViews, cuts long values down, and sets the checkbox
 * image from checked. It colours the name yellow when the item is added to the kart and the whole
 * row green when it is detected, then blinks the row. The list is kept by reference, not copied,
 * so addData and removeData change the caller's list and then tell the RecyclerView.
 */
package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.List;

public class ILMSRFAdapter extends RecyclerView.Adapter<ILMSRFAdapter.MyViewHolder> {

    private Context context;
    private List<ILMSRFObject> dataArrayList;
    /**
     * Milliseconds the row stays hidden during each blink.
     */
    int timeToBlink = 250;

    /**
     * Looks up the seven child views once per inflated row so that binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView cb;
        TextView tvID, tvName, tvLocation, tvPSN, tvEPCcode, tvGM;
        private View rootView;

        public MyViewHolder(View rootView) {
            super(rootView);
            this.rootView=rootView;
            if(rootView!=null){
                cb = (ImageView) rootView.findViewById(R.id.cb);
                tvID = (TextView) this.rootView.findViewById(R.id.tvID);
                tvName = (TextView) this.rootView.findViewById(R.id.tvName);
                tvLocation = (TextView) this.rootView.findViewById(R.id.tvLocation);
                tvPSN = (TextView) this.rootView.findViewById(R.id.tvPSN);
                tvEPCcode = (TextView) this.rootView.findViewById(R.id.tvEPCcode);
                tvGM = (TextView) this.rootView.findViewById(R.id.tvGM);
            }
        }
    }

    public ILMSRFAdapter(Context context, List<ILMSRFObject> apiDataArrayList) {
        this.context = context;
        this.dataArrayList = apiDataArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ilms_listitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Null text fields are shown as empty. Any exception is printed and swallowed. The rest
        // of the row then keeps whatever a recycled holder showed before.
        try{
            ILMSRFObject tempData = dataArrayList.get(position);
            holder.cb.setVisibility(View.VISIBLE);
            // The drawable is set on every bind because recycled holders keep the previous row's
            // image.
            holder.cb.setImageResource(tempData.isChecked() ? R.drawable.cb_green :R.drawable.cb_black);

            // Text fields are mapped TAGID to tvLocation, ASSETDESC to tvPSN, RACK_NAME to
            // tvEPCcode and CELL_NAME to tvGM.
            String tempASSETID=trimOrEmpty(tempData.getASSETID());
            String tempASSETNM=trimOrEmpty(tempData.getASSETNM());
            String tempTAGID=trimOrEmpty(tempData.getTAGID());
            String tempASSETDESC=trimOrEmpty(tempData.getASSETDESC());
            String tempRACK_NAME=trimOrEmpty(tempData.getRACK_NAME());
            String tempCELL_NAME=trimOrEmpty(tempData.getCELL_NAME());

            // Values longer than 15 characters show only their last 15, prefixed with "..."
            if (tempASSETID.length() > 15) {
                // For example, "ABCDEFGHIJKLMNOPQRST" (20 characters) becomes
                // "...FGHIJKLMNOPQRST". A value of exactly 15 characters is shown whole.
                holder.tvID.setText("..."+tempASSETID.substring(tempASSETID.length() - 15));
            } else {
                holder.tvID.setText(tempASSETID);
            }

            if (tempASSETNM.length() > 15) {
                holder.tvName.setText("..."+tempASSETNM.substring(tempASSETNM.length() - 15));
            } else {
                holder.tvName.setText(tempASSETNM);
            }

            if (tempTAGID.length() > 15) {
                holder.tvLocation.setText("..."+ tempTAGID.substring(tempTAGID.length() - 15));
            } else {
                holder.tvLocation.setText( tempTAGID);
            }

            if (tempASSETDESC.length() > 15) {
                holder.tvPSN.setText("..."+tempASSETDESC.substring(tempASSETDESC.length() - 15));
            } else {
                holder.tvPSN.setText(tempASSETDESC);
            }

            if (tempRACK_NAME.length() > 15) {
                holder.tvEPCcode.setText("..." +tempRACK_NAME.substring(tempRACK_NAME.length() - 15));
            } else {
                holder.tvEPCcode.setText( tempRACK_NAME);
            }

            if (tempCELL_NAME.length() > 15) {
                holder.tvGM.setText("..." +tempCELL_NAME.substring(tempCELL_NAME.length() - 15));
            } else {
                holder.tvGM.setText( tempCELL_NAME);
            }

            // Both colours are set on every bind, with TRANSPARENT as the false case, so that a
            // recycled row does not keep a highlight.
            holder.tvName.setBackgroundColor(getColorForItemCode( tempData.isAddedToKart()));

            holder.rootView.setBackgroundColor(getColorForTV( tempData.isDetected()));
            holder.rootView.refreshDrawableState();
            // Every bind starts a new blink, so scrolling or notify calls make each newly bound
            // row flash once.
            blink(holder.rootView);

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    public ILMSRFObject getItem(int position) {
        return dataArrayList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * pos must lie between 0 and the size inclusive, or the list throws. The notify call comes
     * after the change so the RecyclerView reads the new count.
     */
    public void addData(ILMSRFObject objectInstance, int pos) {
        dataArrayList.add(pos, objectInstance);
        notifyItemInserted(pos);
    }

    /**
     * pos must be an existing index. The notify call lets the RecyclerView animate the removal and
     * shift the positions after it.
     */
    public void removeData(int pos) {
        dataArrayList.remove(pos);
        notifyItemRemoved(pos);
    }

    // Hides the view for timeToBlink milliseconds, then shows it again
    private void blink(View v) {
        // The Handler is created on the thread that binds, so both posted Runnables run there,
        // while only the sleep runs on the new thread.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        v.setVisibility(View.INVISIBLE);

                    }
                });
                try {
                    Thread.sleep(timeToBlink);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();

    }

    int getColorForItemCode(boolean isAddedToKart){
        if(isAddedToKart){
            return Color.YELLOW;
        }else {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Used by onBindViewHolder so that null values show as "" and surrounding spaces do not count
     * toward the 15-character limit.
     */
    private static String trimOrEmpty(String value){
        return value == null ? "" : value.trim();
    }

    int getColorForTV(boolean detected){
        if(detected){
            return Color.GREEN;
        }else {
            return Color.TRANSPARENT;
        }
    }

}
