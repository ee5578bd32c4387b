/*
 * Shows a form for adding or editing a frequent contact, checks the input, and submits it as JSON
 * through background tasks. onCreate reads the intent extras into static flags that choose which
 * fields to show. When a FreqContact parcelable is present, onCreate also switches the screen into
 * update mode. initialLayout binds the views, hides rows whose flags are false, and prefills the
 * form from that contact. Tapping the register text runs setRequest, which checks each shown field
 * in a fixed order and fills either the create or the update request. The matching submit method
 * then serializes that request with Gson, hands it to AsyncTaskExecutor, and clears the text
 * fields on a successful response.
 */
package com.ixrotra.sportguru.ui.event;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.FreqContact;
import com.ixrotra.sportguru.bean.request.Request_Freq_Contact_Create;
import com.ixrotra.sportguru.bean.request.Request_Freq_Contact_Update;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;

public class ActivityAddFreqContact extends GenericActivity implements View.OnClickListener {
    private static final String TAG = "ActivityAddFreqContact";
    /**
     * Spinner entries for the certificate type. setRequest and setFreqContact rely on indexes 0, 1
     * and 2 mapping to the identification card, passport and military id fields, so reordering
     * this array changes which request field receives the number.
     */
    private static final String[] CERTIFICATE_TYPE = {
            "身份证",
            "护照",
            "军官证",
    };
    /**
     * Spinner entries for clothes size. setFreqContact hard-codes the positions of M through XXXL
     * as 1 to 5, and setRequest sends the string at the selected position, so the order must match
     * those indexes.
     */
    private static final String[] CLOTHES_SIZES = {
            "S",
            "M",
            "L",
            "XL",
            "XXL",
            "XXXL",
    };
    //一些界面元素是否显示
    public static boolean es_name = true;//real name
    /**
     * These flags are static, so every instance shares them and they keep their values after the
     * activity ends. onCreate overwrites them only when the intent has extras, with each one
     * defaulting to true.
     */
    public static boolean es_age = true;//birthday
    public static boolean es_sex = true;//gender
    public static boolean es_phone = true;//mobile
    public static boolean es_email = true;//email
    public static boolean es_certificate_type = true;//certificate type
    public static boolean es_certificate_id = true;//certificate id
    public static boolean es_emergency_contact = true;//emergency_contact
    public static boolean es_emergency_phone = true;//emergency_phone
    public static boolean es_clothes_size = true;//clothes_size
    //视图对象
    private RelativeLayout layoutName, layoutGender, layoutAge, layoutIdType, layoutId, layoutPhone, layoutClothesSize,
            layout_email, layout_emergency_contact, layout_emergency_phone;
    /**
     * editTextAge holds the birthday value. When es_age is set, setRequest parses its trimmed text
     * with Long.parseLong.
     */
    private EditText editTextName, editTextAge, editTextId, editTextPhone, edit_email, edit_emergency_contact, edit_emergency_phone;
    private RadioGroup radioGroupGender;
    /**
     * Holds the label of the checked gender radio button. It starts as the first option, is
     * replaced by the radio listener or by setFreqContact, and is sent only when es_sex is true.
     */
    private String gender = "男";
    private Spinner spinnerIdType;
    private ArrayAdapter<String> certificate_type_adapter;
    private Spinner spinnerClothesSize;
    private ArrayAdapter<String> clothes_sizes_adapter;
    private TextView textViewRegister;
    //请求对象
    private Request_Freq_Contact_Create createRequestObject;
    /**
     * Only one of the two request objects is filled per submit, chosen by update. setRequest
     * builds a new one on each successful validation before onClick passes it on.
     */
    private Request_Freq_Contact_Update updateRequestObject;
    /**
     * Holds the contact passed in for editing. After onCreate it is non-null exactly when update
     * is true.
     */
    private FreqContact freqContact = null;
    //是否为更新获取点击创建
    private boolean update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_set_personal_data);
        // Extras are optional. Without them the static flags keep their current values and the
        // screen stays in create mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each flag defaults to true, so a caller only needs to pass the fields it wants
            // hidden.
            es_name = bundle.getBoolean("es_name", true);
            es_phone = bundle.getBoolean("es_phone", true);
            es_age = bundle.getBoolean("es_age", true);
            es_sex = bundle.getBoolean("es_sex", true);
            es_email = bundle.getBoolean("es_email", true);
            es_certificate_type = bundle.getBoolean("es_certificate_type", true);
            es_certificate_id = bundle.getBoolean("es_certificate_id", true);
            es_emergency_contact = bundle.getBoolean("es_emergency_contact", true);
            es_emergency_phone = bundle.getBoolean("es_emergency_phone", true);
            es_clothes_size = bundle.getBoolean("es_clothes_size", true);
            // A parcelable under the FreqContact key switches the screen to update mode and
            // becomes the source for prefilling and for the request id.
            freqContact = bundle.getParcelable("FreqContact");
            if (freqContact != null) {
                update = true;
                Log.d(TAG, "--freqContact---" + freqContact.toString());
            }
        }
    }

    @Override
    protected void initialLayout() {
        // Binds the views, sets up the two spinners and the listeners, applies the visibility
        // flags, and prefills the form in update mode. It reads update and freqContact, so it
        // depends on onCreate having set them first.
        titleText.setText(R.string.title_activity_activity_set_personal_data);
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.backward);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeActivity();
            }
        });

        layoutName = (RelativeLayout) findViewById(R.id.layout_name);
        layoutGender = (RelativeLayout) findViewById(R.id.layout_gender);
        layoutAge = (RelativeLayout) findViewById(R.id.layout_age);
        layoutIdType = (RelativeLayout) findViewById(R.id.layout_id_type);
        layoutId = (RelativeLayout) findViewById(R.id.layout_id);
        layoutPhone = (RelativeLayout) findViewById(R.id.layout_phone);
        layoutClothesSize = (RelativeLayout) findViewById(R.id.layout_clothes_size);
        layout_email = (RelativeLayout) findViewById(R.id.layout_email);
        layout_emergency_contact = (RelativeLayout) findViewById(R.id.layout_emergency_contact);
        layout_emergency_phone = (RelativeLayout) findViewById(R.id.layout_emergency_phone);

        edit_email = (EditText) findViewById(R.id.edit_email);
        editTextName = (EditText) findViewById(R.id.edit_name);

        radioGroupGender = (RadioGroup) findViewById(R.id.radioGroup_gender);

        editTextAge = (EditText) findViewById(R.id.edit_age);

        spinnerIdType = (Spinner) findViewById(R.id.spinner_id_type);
        // Both adapters are backed by the constant arrays, so a spinner position equals an array
        // index. setRequest relies on this to look the selected value back up.
        certificate_type_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CERTIFICATE_TYPE);
        certificate_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerIdType.setAdapter(certificate_type_adapter);

        editTextId = (EditText) findViewById(R.id.edit_id);
        editTextPhone = (EditText) findViewById(R.id.edit_phone);

        edit_emergency_contact = (EditText) findViewById(R.id.edit_emergency_contact);
        edit_emergency_phone = (EditText) findViewById(R.id.edit_emergency_phone);

        spinnerClothesSize = (Spinner) findViewById(R.id.spinner_clothes_size);
        clothes_sizes_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CLOTHES_SIZES);
        clothes_sizes_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerClothesSize.setAdapter(clothes_sizes_adapter);

        textViewRegister = (TextView) findViewById(R.id.text_register);
        // The button caption shows the mode: the update label when editing, the done label when
        // creating.
        if (update)
            textViewRegister.setText("更新");
        else
            textViewRegister.setText("完成");
        textViewRegister.setOnClickListener(this);

        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取变更后的选中项的ID
                int radioButtonId = group.getCheckedRadioButtonId();
                //根据ID获取RadioButton的实例
                RadioButton sexButton = (RadioButton) group.findViewById(radioButtonId);
                // gender takes the trimmed label of the checked button, so the value sent is
                // whatever text the layout gives that radio button. The toast shows the new value.
                gender = sexButton.getText().toString().trim();
                Toast.makeText(getApplicationContext(), gender, Toast.LENGTH_SHORT).show();
            }
        });
        // Rows whose flag is false are set to GONE, so they take no space. setRequest also skips
        // validating them through the same flags.
        initLayoutShow(layout_email, es_email);
        initLayoutShow(layout_emergency_contact, es_emergency_contact);
        initLayoutShow(layout_emergency_phone, es_emergency_phone);

        initLayoutShow(layoutAge, es_age);
        initLayoutShow(layoutName, es_name);
        initLayoutShow(layoutGender, es_sex);
        initLayoutShow(layoutPhone, es_phone);
        initLayoutShow(layoutClothesSize, es_clothes_size);
        // The certificate type row and the number row are handled together by the four-argument
        // overload.
        initLayoutShow(layoutIdType, layoutId, es_certificate_type, es_certificate_id);
        //编辑常用联系人信息
        setFreqContact(update);
    }

    /**
     * Copies the edited contact into the form and does nothing in create mode. Gender and clothes
     * size are matched against fixed strings. An empty gender selects the first button; an
     * unrecognised gender leaves both the radio group and the gender field as they were.
     */
    private void setFreqContact(boolean update) {
        if (update) {
            editTextName.setText(freqContact.getRealname());
            if (CommonUtils.isEmpty(freqContact.getGender())) {
                ((RadioButton) radioGroupGender.getChildAt(0)).setChecked(true);
                gender = "男";
            } else if (freqContact.getGender().equals("男")) {
                ((RadioButton) radioGroupGender.getChildAt(0)).setChecked(true);
                gender = "男";
            } else if (freqContact.getGender().equals("女")) {
                ((RadioButton) radioGroupGender.getChildAt(1)).setChecked(true);
                gender = "女";
            }
            editTextAge.setText(freqContact.getBirthday());
            editTextPhone.setText(freqContact.getMobile());
            edit_email.setText(freqContact.getEmail());
            // The first non-empty value among identification card, passport and military id
            // decides the spinner position and the text shown. For example, a contact with only a
            // passport selects position 1 and shows the passport number. If all three are empty,
            // position 0 is selected and the empty card value is shown.
            if (!CommonUtils.isEmpty(freqContact.getIdentification_card())) {
                spinnerIdType.setSelection(0, true);
                editTextId.setText(freqContact.getIdentification_card());
            } else if (!CommonUtils.isEmpty(freqContact.getPassport())) {
                spinnerIdType.setSelection(1, true);
                editTextId.setText(freqContact.getPassport());
            } else if (!CommonUtils.isEmpty(freqContact.getMilitary_id())) {
                spinnerIdType.setSelection(2, true);
                editTextId.setText(freqContact.getMilitary_id());
            } else {
                spinnerIdType.setSelection(0, true);
                editTextId.setText(freqContact.getIdentification_card());
            }
            edit_emergency_contact.setText(freqContact.getEmergency_contact());
            edit_emergency_phone.setText(freqContact.getEmergency_phone());
            // S has no branch of its own. S, an empty value and any unknown size all select
            // position 0, which is S.
            if (CommonUtils.isEmpty(freqContact.getClothes_size())) {
                spinnerClothesSize.setSelection(0, true);
            } else if (freqContact.getClothes_size().equals("M")) {
                spinnerClothesSize.setSelection(1, true);
            } else if (freqContact.getClothes_size().equals("L")) {
                spinnerClothesSize.setSelection(2, true);
            } else if (freqContact.getClothes_size().equals("XL")) {
                spinnerClothesSize.setSelection(3, true);
            } else if (freqContact.getClothes_size().equals("XXL")) {
                spinnerClothesSize.setSelection(4, true);
            } else if (freqContact.getClothes_size().equals("XXXL")) {
                spinnerClothesSize.setSelection(5, true);
            } else {
                spinnerClothesSize.setSelection(0, true);
            }
        }
    }

    //控制界面展示
    private void initLayoutShow(RelativeLayout layout, boolean show) {
        if (show)
            layout.setVisibility(RelativeLayout.VISIBLE);
        else
            layout.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Both rows are hidden only when both flags are false. Otherwise the type row is shown and the
     * id row is left as it is.
     */
    private void initLayoutShow(RelativeLayout layoutIdType, RelativeLayout layoutId, boolean typeShow, boolean idShow) {
        if (!idShow && !typeShow) {
            layoutIdType.setVisibility(RelativeLayout.GONE);
            layoutId.setVisibility(RelativeLayout.GONE);
        } else {
            layoutIdType.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the register text is handled here. setRequest validates the form and builds the
        // request for the current mode; when it returns false, nothing is sent.
        switch (view.getId()) {
            case R.id.text_register: {
                if (update) {
                    if (setRequest()) {
                        updateFreqContact(updateRequestObject);
                    }
                } else {
                    if (setRequest()) {
                        createFreqContact(createRequestObject);
                    }
                }
            }
            break;

        }
    }

    //更新常用联系人信息
    private void updateFreqContact(Request_Freq_Contact_Update requestObject) {
        // Shows the progress dialog, serializes the update request to JSON and starts the update
        // task. The dialog is closed in onPostExecute whatever the outcome.
        Log.d(TAG, "--Request_Freq_Contact_Update--" + requestObject.toString());
        showProgressDialog();
        Gson gson = new Gson();
        String request = gson.toJson(requestObject);
        // Of the listener's callbacks, only onPostExecute does any work; the rest are empty.
        AsyncTaskExecutor.executeUpdateFreqContactTask(request, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(int percent) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onPostExecute(Object object) {
                closeProgressDialog();
                // The task result is either an exception or a Response_Common, and
                // SportGuruException.getExceptionObject decides which. An error shows its message
                // in a toast and leaves the form untouched.
                if (SportGuruException.getExceptionObject(object) != null) {
                    Exception error = (Exception) object;
                    Log.d(TAG, "--error-updateFreqContact-" + error.getMessage());
                    Toast.makeText(ActivityAddFreqContact.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Response_Common response = (Response_Common) object;
                    // A true result clears the fields. A false result calls clearViewData(false),
                    // which changes nothing and shows no message.
                    if (response.getResult()) {
                        clearViewData(true);
                    } else {
                        clearViewData(false);
                    }
                }
            }
        });
    }


    //创建常用联系人信息
    private void createFreqContact(Request_Freq_Contact_Create requestObject) {
        // Follows the same flow as updateFreqContact, but sends the create request through the
        // create task.
        Log.d(TAG, "--Request_Freq_Contact_Create-createFreqContact-" + requestObject.toString());
        showProgressDialog();
        Gson gson = new Gson();
        String request = gson.toJson(requestObject);
        AsyncTaskExecutor.executeCreateFreqContactTask(request, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(int percent) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onPostExecute(Object object) {
                closeProgressDialog();
                if (SportGuruException.getExceptionObject(object) != null) {
                    Exception error = (Exception) object;
                    Log.d(TAG, "--error--" + error.getMessage());
                    Toast.makeText(ActivityAddFreqContact.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Response_Common response = (Response_Common) object;
                    if (response.getResult()) {
                        clearViewData(true);
                    } else {
                        clearViewData(false);
                    }
                }
            }
        });
    }

    /**
     * When clear is true, empties the text fields and resets the caption to the done label.
     * Spinners, gender, the visibility of rows and the update flag are all left untouched.
     */
    protected void clearViewData(boolean clear) {
        if (clear) {
            edit_email.setText("");
            edit_emergency_contact.setText("");
            edit_emergency_phone.setText("");
            editTextAge.setText("");
            editTextId.setText("");
            editTextName.setText("");
            editTextPhone.setText("");
            // Only the caption changes here. update keeps its value, so a later tap still follows
            // the same branch in onClick.
            textViewRegister.setText("完成");
        }
    }

    //验证界面数据及生成请求对象
    private boolean setRequest() {
        // Reads the current account id and token from GlobalContext. user_id is later converted
        // with Integer.valueOf, so it must be a numeric string.
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();

        // The type string is looked up by spinner position, and the branches below compare it with
        // the array entries to pick the document field.
        String idType = CERTIFICATE_TYPE[spinnerIdType.getSelectedItemPosition()];
        String realName = AndroidUtils.readText(editTextName);
        String phone = editTextPhone.getText().toString().trim();
        String email = edit_email.getText().toString().trim();
        String id_number = editTextId.getText().toString().trim();
        String emergency_contact = edit_emergency_contact.getText().toString().trim();
        String emergency_phone = edit_emergency_phone.getText().toString().trim();
        String age = editTextAge.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, showing one toast and
        // returning false. Each check applies only when its row's flag is on. For example, with
        // es_phone true and an empty phone, the empty-phone toast appears and email is never
        // checked.
        if (es_age && CommonUtils.isEmpty(editTextAge.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "请填写您的年龄", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_phone && CommonUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请填写您的电话号码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_phone && !CommonUtils.isPhone(phone)) {
            Toast.makeText(getApplicationContext(), "电话号码格式错误", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_email && CommonUtils.isEmpty(email)) {
            Toast.makeText(getApplicationContext(), "请填写您的电子邮件", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_email && !CommonUtils.isEmail(email)) {
            Toast.makeText(getApplicationContext(), "电子邮件格式错误", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_certificate_type && idType.equals(CERTIFICATE_TYPE[0]) && CommonUtils.isEmpty(id_number)) {
            Toast.makeText(getApplicationContext(), "请输入您的身份证号码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_certificate_type && idType.equals(CERTIFICATE_TYPE[1]) && CommonUtils.isEmpty(id_number)) {
            Toast.makeText(getApplicationContext(), "请输入您的护照信息", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_certificate_type && idType.equals(CERTIFICATE_TYPE[2]) && CommonUtils.isEmpty(id_number)) {
            Toast.makeText(getApplicationContext(), "请输入您的军人证信息", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_emergency_contact && CommonUtils.isEmpty(emergency_contact)) {
            Toast.makeText(getApplicationContext(), "请输入紧急联系人名称", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_emergency_phone && CommonUtils.isEmpty(emergency_phone)) {
            Toast.makeText(getApplicationContext(), "请输入紧急联系人电话号码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (es_emergency_phone && !CommonUtils.isPhone(emergency_phone)) {
            Toast.makeText(getApplicationContext(), "电话号码格式错误", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Once validation passes, the update and create branches fill the same fields in the
            // same way, except that the update request also carries the contact id.
            if (update) {
                //更新创建请求对象
                updateRequestObject = new Request_Freq_Contact_Update();
                // The id comes from the edited contact. This is reached only in update mode, where
                // onCreate has set freqContact.
                updateRequestObject.setId(freqContact.getId());
                age = editTextAge.getText().toString().trim();
                if (es_age) {
                    // Birthday is sent only when es_age is on. Validation has already made sure
                    // the text is non-empty in that case before it is parsed as a long.
                    updateRequestObject.setBirthday(Long.parseLong(age));
                }
                updateRequestObject.setToken(token);
                updateRequestObject.setUser_id(Integer.valueOf(user_id));
                updateRequestObject.setMobile(phone);
                if (CommonUtils.isEmpty(realName)) {
                    updateRequestObject.setRealname("");
                } else {
                    updateRequestObject.setRealname(realName);
                }
                // Nickname is always sent as an empty string.
                updateRequestObject.setNickname("");
                if (CommonUtils.isEmpty(email)) {
                    updateRequestObject.setEmail("");
                } else {
                    updateRequestObject.setEmail(email);
                }
                // Only the field matching the selected type gets the number, and the other two are
                // set to empty strings. So switching the type on an existing contact sends empty
                // values for its earlier document fields.
                if (idType.equals(CERTIFICATE_TYPE[0])) {
                    if (CommonUtils.isEmpty(id_number)) {
                        updateRequestObject.setIdentification_card("");
                    } else {
                        updateRequestObject.setIdentification_card(id_number);
                    }
                    updateRequestObject.setPassport("");
                    updateRequestObject.setMilitary_id("");
                } else if (idType.equals(CERTIFICATE_TYPE[1])) {
                    if (CommonUtils.isEmpty(id_number)) {
                        updateRequestObject.setPassport("");
                    } else {
                        updateRequestObject.setPassport(id_number);
                    }
                    updateRequestObject.setIdentification_card("");
                    updateRequestObject.setMilitary_id("");
                } else if (idType.equals(CERTIFICATE_TYPE[2])) {
                    if (CommonUtils.isEmpty(id_number)) {
                        updateRequestObject.setMilitary_id("");
                    } else {
                        updateRequestObject.setMilitary_id(id_number);
                    }
                    updateRequestObject.setIdentification_card("");
                    updateRequestObject.setPassport("");
                }
                // A hidden clothes size or gender is sent as an empty string rather than left
                // unset.
                if (es_clothes_size) {
                    updateRequestObject.setClothes_size(CLOTHES_SIZES[spinnerClothesSize.getSelectedItemPosition()]);
                } else {
                    updateRequestObject.setClothes_size("");
                }
                if (!es_sex) {
                    updateRequestObject.setGender("");
                } else {
                    updateRequestObject.setGender(gender);
                }
                // Empty optional values are normalised to empty strings before sending.
                if (CommonUtils.isEmpty(emergency_contact)) {
                    updateRequestObject.setEmergency_contact("");
                } else {
                    updateRequestObject.setEmergency_contact(emergency_contact);
                }
                if (CommonUtils.isEmpty(emergency_phone)) {
                    updateRequestObject.setEmergency_phone("");
                } else {
                    updateRequestObject.setEmergency_phone(emergency_phone);
                }
            } else {
                //创建请求对象
                createRequestObject = new Request_Freq_Contact_Create();
                // The create request carries no id; otherwise it is filled the same way as the
                // update request above.
                age = editTextAge.getText().toString().trim();
                createRequestObject.setToken(token);
                createRequestObject.setUser_id(Integer.valueOf(user_id));
                createRequestObject.setMobile(phone);
                if (es_age) {
                    createRequestObject.setBirthday(Long.parseLong(age));
                }
                if (CommonUtils.isEmpty(realName)) {
                    createRequestObject.setRealname("");
                } else {
                    createRequestObject.setRealname(realName);
                }
                createRequestObject.setNickname("");
                if (CommonUtils.isEmpty(email)) {
                    createRequestObject.setEmail("");
                } else {
                    createRequestObject.setEmail(email);
                }
                if (idType.equals(CERTIFICATE_TYPE[0])) {
                    if (CommonUtils.isEmpty(id_number)) {
                        createRequestObject.setIdentification_card("");
                    } else {
                        createRequestObject.setIdentification_card(id_number);
                    }
                    createRequestObject.setPassport("");
                    createRequestObject.setMilitary_id("");
                } else if (idType.equals(CERTIFICATE_TYPE[1])) {
                    if (CommonUtils.isEmpty(id_number)) {
                        createRequestObject.setPassport("");
                    } else {
                        createRequestObject.setPassport(id_number);
                    }
                    createRequestObject.setIdentification_card("");
                    createRequestObject.setMilitary_id("");
                } else if (idType.equals(CERTIFICATE_TYPE[2])) {
                    if (CommonUtils.isEmpty(id_number)) {
                        createRequestObject.setMilitary_id("");
                    } else {
                        createRequestObject.setMilitary_id(id_number);
                    }
                    createRequestObject.setIdentification_card("");
                    createRequestObject.setPassport("");
                }
                if (es_clothes_size) {
                    createRequestObject.setClothes_size(CLOTHES_SIZES[spinnerClothesSize.getSelectedItemPosition()]);
                } else {
                    createRequestObject.setClothes_size("");
                }
                if (!es_sex) {
                    createRequestObject.setGender("");
                } else {
                    createRequestObject.setGender(gender);
                }
                if (CommonUtils.isEmpty(emergency_contact)) {
                    createRequestObject.setEmergency_contact("");
                } else {
                    createRequestObject.setEmergency_contact(emergency_contact);
                }
                if (CommonUtils.isEmpty(emergency_phone)) {
                    createRequestObject.setEmergency_phone("");
                } else {
                    createRequestObject.setEmergency_phone(emergency_phone);
                }
            }
            // The built request stays in its field, and onClick passes it to the matching submit
            // method.
            return true;
        }
    }
}
