/*
 * Shows a bottom sheet with one text field that works in two modes. In record mode it asks for a
 * number of seconds and passes the parsed value to MainActivity.initRecordScreen; otherwise it
 * passes the trimmed text to MainActivity.setBoardText. The mode is stored in the fragment
 * arguments and read back in onCreateView, so it survives when the system re-creates the fragment
 * through the empty constructor. The sheet can only be closed through its buttons.
 */
package com.solletor.ledsignboard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solletor.ledsignboard.MainActivity;
import com.solletor.ledsignboard.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ActionBottomDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialogFragment";
    private boolean isForRecord = false;

    public ActionBottomDialogFragment() {
    }

    /**
     * Takes the mode through a constructor argument, kept in the arguments for re-creation.
     */
    public ActionBottomDialogFragment(boolean isForRecord) {
        this.isForRecord = isForRecord;
        Bundle arguments = new Bundle();
        arguments.putBoolean("isForRecord", isForRecord);
        setArguments(arguments);
    }

    public static ActionBottomDialogFragment newInstance(boolean isForRecord) {
        return new ActionBottomDialogFragment(isForRecord);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requireArguments throws if no arguments were set, so an instance made with the empty
        // constructor alone cannot show; the arguments bundle supplies the mode.
        isForRecord = requireArguments().getBoolean("isForRecord");
        View view = inflater.inflate(R.layout.boardtxt_bottom_sheet, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        TextView txt_header = view.findViewById(R.id.txt_header);
        Button btn_show = view.findViewById(R.id.btn_show);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        EditText edit_txt = view.findViewById(R.id.edit_txt);
        // Outside record mode, the layout's own texts and input type stay as inflated.
        if (isForRecord) {
            txt_header.setText("Enter Recording Time");
            btn_show.setText("Start");
            edit_txt.setHint("enter recording time(sec, max 60 sec)");
            edit_txt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForRecord) {
                    // Empty input is ignored and the sheet stays open. Text that is not a valid
                    // int, or is too large for one, raises NumberFormatException, which is caught,
                    // so the sheet also stays open.
                    if (!edit_txt.getText().toString().trim().isEmpty()) {
                        try {
                            int recordingTime = Integer.parseInt(edit_txt.getText().toString().trim());
                            ((MainActivity) getContext()).initRecordScreen(recordingTime);
                            dismiss();
                        } catch (NumberFormatException e) {
                        }
                    }
                } else {
                    // Both branches cast the hosting context to MainActivity, so the sheet must be
                    // shown from that activity.
                    String boardText = edit_txt.getText().toString().trim();
                    if (!boardText.isEmpty()) {
                        ((MainActivity) getContext()).setBoardText(boardText);
                        dismiss();
                    }
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and taps outside no longer dismiss the sheet.
        this.setCancelable(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
