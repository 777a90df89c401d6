/*
 * Collects an asset's unit cost, quantity, description, checkbox choice and five dates, and copies
 * each value into the shared SingletonClass instance as soon as the user changes it. Labels come
 * from LabelProperties. The text fields push their content through TextWatchers. The date fields
 * open a DatePickerDialog, and updateLableId routes the picked date into updateLabel. The warranty
 * start date must be picked first: the other four date fields will not open their dialog until one
 * has been accepted, and each later pick is checked against it. Dates are shown as dd-MMM-yyyy but
 * stored and compared as yyyy-MM-dd strings.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Values are handed to the SingletonClass instance as they change. Nothing is put in the Bundle,
 * and none of the lifecycle overrides restore anything from it.
 */
public class InfoFragment extends Fragment {

    EditText edtUnitCost, edtQuantity, edtWarrantyStartDate, edtWarrantyEndDate, edtAquisationDate, edtExpiryDate, edtMaintDate, edtDescription;
    /**
     * Holds the last picked date for each field as yyyy-MM-dd. For the end, acquisition, expiry
     * and maintenance dates it is assigned even when the pick is rejected, so an empty matching
     * EditText is what marks the value as not accepted. strWarrantyStartDate is set only on
     * acceptance.
     */
    String strWarrantyStartDate, strWarrantyEndDate, strAquisationDate, strExpiryDate, strMaintDate, strDescription;
    CheckBox cbStoreAdditionalInfo;
    /**
     * This one Calendar is reused by every date pick, and only its year, month and day are
     * overwritten. Its time of day is dropped once the date is formatted as a day-only string.
     */
    Calendar dateAndTime = Calendar.getInstance();
    /**
     * Says which field the next dialog result belongs to: 3 warranty start, 4 warranty end, 5
     * acquisition, 6 expiry, 7 maintenance. Each click handler sets it just before calling
     * showDateDialog.
     */
    int updateLableId = 0;
    TextView tvUnitCost, tvQuantity, tvWarrantyStartDate, tvWarrantyEndDate, tvAquisationDate, tvExpiryDate, tvMaintDate, tvDescription;

    public InfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.asset_registration_info_fragment, container, false);
        tvUnitCost = view.findViewById(R.id.tv_unit_cost_asset_registration_info_fragment_ID);
        tvQuantity = view.findViewById(R.id.tv_quantity_asset_registration_info_fragment_ID);
        tvWarrantyStartDate = view.findViewById(R.id.tv_warranty_start_asset_registration_info_fragment_ID);
        tvWarrantyEndDate = view.findViewById(R.id.tv_warranty_end_asset_registration_info_fragment_ID);
        tvAquisationDate = view.findViewById(R.id.tv_acquisition_date_asset_registration_info_fragment_ID);
        tvExpiryDate = view.findViewById(R.id.tv_expiry_date_asset_registration_info_fragment_ID);
        tvMaintDate = view.findViewById(R.id.tv_maint_date_asset_registration_info_fragment_ID);
        tvDescription = view.findViewById(R.id.tv_description_asset_registration_info_fragment_ID);
        // If any lookup throws, the trace is printed. That label and every label after it keep the
        // text from the layout.
        try {
            tvUnitCost.setText(LabelProperties.getName("UNIT_COST"));
            tvQuantity.setText(LabelProperties.getName("QUANTITY"));
            tvWarrantyStartDate.setText(LabelProperties.getName("WARRANTY_ST_DT"));
            tvWarrantyEndDate.setText(LabelProperties.getName("WARRANTY_ED_DT"));
            tvAquisationDate.setText(LabelProperties.getName("ACQUISITION_DATE"));
            tvExpiryDate.setText(LabelProperties.getName("EXPIRY_DATE"));
            tvMaintDate.setText(LabelProperties.getName("MAINTENANCE_DATE"));
            tvDescription.setText(LabelProperties.getName("DESCRIPTION"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        edtUnitCost = view.findViewById(R.id.edt_unit_cost_asset_registration_info_fragment_ID);
        edtUnitCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtUnitCost.getText().toString().length() > 0) {
                    SingletonClass.getInstance().setUnitCost(edtUnitCost.getText().toString().trim());
                } else {
                    if (edtUnitCost.getText().toString().equalsIgnoreCase("")) {
                        SingletonClass.getInstance().setUnitCost("0");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Runs before the edit is applied. If the field is empty at that point, "0" is
                // stored first, and onTextChanged then replaces it with the newly typed text.
                if (edtUnitCost.getText().toString().equalsIgnoreCase("")) {
                    SingletonClass.getInstance().setUnitCost("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtQuantity = view.findViewById(R.id.edt_quantity_asset_registration_info_fragment_ID);
        // Uses the same rules as the unit cost watcher: trimmed text when non-empty, "0" when
        // cleared.
        edtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtQuantity.getText().toString().length() > 0) {
                    SingletonClass.getInstance().setQuantity(edtQuantity.getText().toString().trim());
                } else {
                    if (edtQuantity.getText().toString().equalsIgnoreCase("")) {
                        SingletonClass.getInstance().setQuantity("0");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (edtQuantity.getText().toString().equalsIgnoreCase("")) {
                    SingletonClass.getInstance().setQuantity("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtWarrantyStartDate = view.findViewById(R.id.edt_warranty_start_asset_registration_info_fragment_ID);
        edtWarrantyEndDate = view.findViewById(R.id.edt_warranty_end_asset_registration_info_fragment_ID);
        edtAquisationDate = view.findViewById(R.id.edt_acquisition_date_asset_registration_info_fragment_ID);
        edtExpiryDate = view.findViewById(R.id.edt_expiry_date_asset_registration_info_fragment_ID);
        edtMaintDate = view.findViewById(R.id.edt_maint_date_asset_registration_info_fragment_ID);
        edtDescription = view.findViewById(R.id.edt_description_asset_registration_info_fragment_ID);
        edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text on every change, with no "0" default, so clearing the
                // field stores an empty string.
                SingletonClass.getInstance().setStrDescription(edtDescription.getText().toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The start date has no precondition. Its limits against the other dates are enforced in
        // updateLabel instead.
        edtWarrantyStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLableId = 3;
                showDateDialog();
            }
        });

        edtWarrantyEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each later date is compared with strWarrantyStartDate in updateLabel. The dialog
                // therefore opens only after a start date has been accepted, and otherwise a toast
                // is shown.
                if (TextUtils.isEmpty(strWarrantyStartDate)) {
                    Toast.makeText(getActivity().getApplicationContext(), "Select Start warrenty Date First", Toast.LENGTH_LONG).show();
                } else {
                    updateLableId = 4;
                    showDateDialog();
                }
            }
        });

        edtAquisationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(strWarrantyStartDate)) {
                    Toast.makeText(getActivity().getApplicationContext(), "Select Start warrenty Date First", Toast.LENGTH_LONG).show();
                } else {
                    updateLableId = 5;
                    showDateDialog();
                }
            }
        });

        edtExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(strWarrantyStartDate)) {
                    Toast.makeText(getActivity().getApplicationContext(), "Select Start warrenty Date First", Toast.LENGTH_LONG).show();
                } else {
                    updateLableId = 6;
                    showDateDialog();
                }
            }
        });

        edtMaintDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(strWarrantyStartDate)) {
                    Toast.makeText(getActivity().getApplicationContext(), "Select Start warrenty Date First", Toast.LENGTH_LONG).show();
                } else {
                    updateLableId = 7;
                    showDateDialog();
                }
            }
        });


        cbStoreAdditionalInfo = view.findViewById(R.id.cb_store_additional_info_asset_registration_info_fragment_ID);
        // Writes the state only when the box is clicked. The initial checked state is never pushed
        // to the shared instance.
        cbStoreAdditionalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolean checked = cb.isChecked();
                SingletonClass.getInstance().setStoreAdditionalInfo(checked);
            }
        });


        return view;
    }

    /**
     * Always opens on today's date, not on a date picked earlier. Calendar.MONTH is zero-based,
     * which matches what DatePickerDialog expects.
     */
    private void showDateDialog() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * monthOfYear arrives zero-based and goes straight into Calendar.MONTH, so no offset is
     * needed; picking March gives 2.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    private void updateLabel() {
        Date date = dateAndTime.getTime();
        System.out.println("date::" + date);
        // The dd-MMM-yyyy text is only displayed. The yyyy-MM-dd string is what gets stored and
        // parsed back for comparisons, so only the calendar day matters and the leftover time of
        // day does not.
        String dateString = new SimpleDateFormat("dd-MMM-yyyy").format(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sendDateString = sdf.format(date);
        System.out.println("sendDateString::" + sendDateString);
        // Every branch compares the new date with the start date, strictly before or not. The four
        // later fields are checked only against the start date, never against one another.
        switch (updateLableId) {
            case 3: {
                // A new start date may not fall after a date already accepted in another field.
                if (acceptedBefore(edtWarrantyEndDate, strWarrantyEndDate, sdf, sendDateString)
                        || acceptedBefore(edtAquisationDate, strAquisationDate, sdf, sendDateString)
                        || acceptedBefore(edtExpiryDate, strExpiryDate, sdf, sendDateString)
                        || acceptedBefore(edtMaintDate, strMaintDate, sdf, sendDateString)) {
                    // A rejected start date stores nothing and leaves the field showing its
                    // previous text. For example, if the expiry field holds day 9 and day 10 is
                    // picked as the start, the pick is rejected; picking day 9 would be accepted,
                    // because equal days pass.
                    Toast.makeText(getActivity().getApplicationContext(), "Select warranty Start date on or before the other dates", Toast.LENGTH_LONG).show();
                    break;
                }
                strWarrantyStartDate = sendDateString;
                SingletonClass.getInstance().setStrWarrantyStartDate(sendDateString);
                edtWarrantyStartDate.setText(dateString);
                break;
            }
            case 4:
                // Assigned before validation, so a rejected date stays in this field. Only the
                // cleared EditText shows it was not accepted.
                strWarrantyEndDate = sendDateString;
                try {
                    Date WarrentyStartDate = sdf.parse(strWarrantyStartDate);
                    Date WarrentyEndDate = sdf.parse(strWarrantyEndDate);
                    // Only an end date strictly earlier than the start is rejected. With a start
                    // on day 10, an end on day 9 clears the field with a toast, while day 10 or
                    // later is stored and shown. A rejected pick does not touch the shared
                    // instance, so any end date accepted earlier is still held there.
                    if (WarrentyEndDate.before(WarrentyStartDate)) {
                        if (WarrentyEndDate.equals(WarrentyStartDate)) {
                            SingletonClass.getInstance().setStrWarrantyEndDate(sendDateString);
                            edtWarrantyEndDate.setText(dateString);
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Select warranty End date after Start date", Toast.LENGTH_LONG).show();
                            edtWarrantyEndDate.setText("");
                        }
                    } else {
                        SingletonClass.getInstance().setStrWarrantyEndDate(sendDateString);
                        edtWarrantyEndDate.setText(dateString);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Assigned before validation, like the end date. The cleared EditText is what
                // marks a rejection.
                strAquisationDate = sendDateString;
                try {
                    Date WarrentyStartDate = sdf.parse(strWarrantyStartDate);
                    Date AquisationDate = sdf.parse(strAquisationDate);
                    // A date earlier than the start clears the field with a toast; the same day or
                    // later is stored and shown.
                    if (AquisationDate.before(WarrentyStartDate)) {
                        Toast.makeText(getActivity().getApplicationContext(), "Select warranty Aquisation date after Start date", Toast.LENGTH_LONG).show();
                        edtAquisationDate.setText("");
                    } else {
                        SingletonClass.getInstance().setStrAquisationDate(sendDateString);
                        edtAquisationDate.setText(dateString);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                strExpiryDate = sendDateString;
                try {
                    Date WarrentyStartDate = sdf.parse(strWarrantyStartDate);
                    Date ExpiryDate = sdf.parse(strExpiryDate);
                    // Uses the same rule as acquisition: a date strictly before the start is
                    // rejected and the field cleared.
                    if (ExpiryDate.before(WarrentyStartDate)) {
                        Toast.makeText(getActivity().getApplicationContext(), "Select Expiry End date after Start date", Toast.LENGTH_LONG).show();
                        edtExpiryDate.setText("");
                    } else {
                        SingletonClass.getInstance().setStrExpiryDate(sendDateString);
                        edtExpiryDate.setText(dateString);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                strMaintDate = sendDateString;
                try {
                    Date WarrentyStartDate = sdf.parse(strWarrantyStartDate);
                    Date MaintDate = sdf.parse(strMaintDate);
                    // Uses the same rule again for maintenance: a date before the start is
                    // cleared, and the same day or later is stored.
                    if (MaintDate.before(WarrentyStartDate)) {
                        Toast.makeText(getActivity().getApplicationContext(), "Select Maintenance End date after Start date", Toast.LENGTH_LONG).show();
                        edtMaintDate.setText("");
                    } else {
                        SingletonClass.getInstance().setStrMaintDate(sendDateString);
                        edtMaintDate.setText(dateString);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reports whether another field holds an accepted date strictly before the proposed start
     * date. A field counts only when its EditText shows text and its stored string is non-empty,
     * because rejected picks leave the string set but clear the text. An equal day or a value that
     * fails to parse counts as no conflict.
     */
    private boolean acceptedBefore(EditText edt, String strDate, SimpleDateFormat sdf, String startDate) {
        if (edt.getText().length() == 0 || TextUtils.isEmpty(strDate)) {
            return false;
        }
        try {
            return sdf.parse(strDate).before(sdf.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
