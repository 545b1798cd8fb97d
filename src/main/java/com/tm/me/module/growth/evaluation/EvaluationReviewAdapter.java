/*
 * Adapter for the review list. It reads EvaluationReviewView's infos field directly, so the rows
 * follow whatever list the view last set. Each row shows the question text and, from the stored
 * answer, a frequency word and a grade. Rows are recycled through a ReviewViewHolder kept in each
 * row's tag, so the view lookups are not repeated.
 */
package com.tm.me.module.growth.evaluation;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.dao.EvaluationInfo;

class EvaluationReviewAdapter extends BaseAdapter {
    final EvaluationReviewView view;

    EvaluationReviewAdapter(EvaluationReviewView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getItem and getView are not called on a null list.
        return view.infos == null ? 0 : view.infos.size();
    }

    @Override
    public Object getItem(int position) {
        return view.infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReviewViewHolder holder =null ;

        // A new row is inflated and its three text views are cached in a holder; a recycled row
        // takes the holder back from its tag.
        if(convertView == null) {
            holder = new ReviewViewHolder();
            LayoutInflater inflater = LayoutInflater.from(view.getActivity());
            convertView = inflater.inflate(R.layout.evaluation_review_adapter_layout,null);
            holder.contentText = (TextView)convertView.findViewById(R.id.contentText);

            holder.frequencyText = (TextView)convertView.findViewById(R.id.frequencyText);
            holder.gradeText = (TextView)convertView.findViewById(R.id.gradeText);
            convertView.setTag(holder);
        } else {
            holder = (ReviewViewHolder)convertView.getTag();
        }

        holder.contentText.setText(view.infos.get(position).getContext());

        // Answers 1 to 4 map to a frequency and a grade, with 4 shown in bold red. Any other value
        // clears both texts, so a reused row shows nothing from the previous row.
        switch(view.infos.get(position).getAnswer()) {

            // Every case sets the text, bold state and colour, because a recycled row keeps
            // whatever the previous row set; for example, a row that showed answer 4 in bold red
            // and is reused for answer 2 is reset to normal weight and the softer colour.
            case 1:
                holder.frequencyText.setText("从不");
                holder.gradeText.setText("优");
                holder.gradeText.getPaint().setFakeBoldText(false);
                holder.gradeText.setTextColor(Color.parseColor("#c67859"));
            break;
            case 2:

                holder.frequencyText.setText("偶尔");
                holder.gradeText.setText("良");
                holder.gradeText.getPaint().setFakeBoldText(false);
                holder.gradeText.setTextColor(Color.parseColor("#c67859"));
            break;
            case 3:

                holder.frequencyText.setText("经常");
                holder.gradeText.setText("中");
                holder.gradeText.getPaint().setFakeBoldText(false);
                holder.gradeText.setTextColor(Color.parseColor("#c67859"));
                break;
            case 4:
                holder.frequencyText.setText("总是");
                holder.gradeText.setText("差");
                holder.gradeText.getPaint().setFakeBoldText(true);
                holder.gradeText.setTextColor(Color.parseColor("#ff0000"));
                break ;
            default:
                holder.frequencyText.setText("");
                holder.gradeText.setText("");
                holder.gradeText.getPaint().setFakeBoldText(false);
                holder.gradeText.setTextColor(Color.parseColor("#c67859"));
                break;


        }


        return convertView;
    }
}
