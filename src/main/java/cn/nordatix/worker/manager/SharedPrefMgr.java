/*
 * Keeps the worker app's login state, user profile fields, a team type and three search histories
 * in one private SharedPreferences file named cn_nordatix_worker. All state is static: init stores
 * the Context, and the preferences and editor are then created lazily on first use, so init must
 * run before any getter or setter. Each setter writes one key and calls commit at once. The
 * save*Bean methods copy a user bean into many keys through those setters. The team type and the
 * search histories are stored as fastjson strings.
 */
package cn.nordatix.worker.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanSearchRecord;
import cn.nordatix.worker.bean.BeanTeamType;
import cn.nordatix.worker.bean.BeanUser;
import cn.nordatix.worker.bean.BeanUserInfo;
import cn.nordatix.worker.bean.NBeanUser;
import cn.nordatix.worker.module.bean.UserInfosBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefMgr {
    /**
     * Created eagerly, but it holds no state of its own: every method reads the static fields
     * below, so all callers share one store.
     */
    private static SharedPrefMgr sInstance = new SharedPrefMgr();

    /**
     * Set only by init; until then getSharedPref throws a NullPointerException when it calls
     * ctx.getSharedPreferences.
     */
    private static Context ctx;
    private static SharedPreferences mSharedPreferences = null;
    /**
     * One editor is created and reused for every write; each setter commits right after putting
     * its value, so no edit is left pending between calls.
     */
    private static SharedPreferences.Editor editor = null;

    public static SharedPrefMgr getInstance() {
        return sInstance;
    }

    /**
     * The stored Context is used to open the preferences file and, in getUserWorkTypeName, to read
     * string resources.
     */
    public static void init(Context context) {
        ctx = context;
    }


    /**
     * The file is opened on first access and cached. A later init with another Context does not
     * reopen it.
     */
    private static SharedPreferences getSharedPref() {
        if (mSharedPreferences == null) {
            mSharedPreferences = ctx.getSharedPreferences("cn_nordatix_worker", Context.MODE_PRIVATE);
        }

        return mSharedPreferences;
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    /**
     * Missing keys read as an empty string here, while the named String getters below return null
     * for a missing key.
     */
    public String getString(String key) {
        return getSharedPref().getString(key, "");
    }

    private static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getSharedPref().edit();
        }
        return editor;
    }

    public void putIsLogin(boolean isLogin) {
        getEditor().putBoolean("cn.nordatix.worker.user.isLogin", isLogin).commit();
    }

    public boolean getIsLogin() {
        return (getSharedPref().getBoolean("cn.nordatix.worker.user.isLogin", false));
    }

    /**
     * 清除存储的数据
     */
    public void clearSharedPref() {
        // Removes every key in the file, not only user fields. Login flag, user id, city, team
        // type, the first-open flag and all three search histories reset to their defaults.
        getEditor().clear().commit();
    }


    public long getUserId() {
        // Returns -1 when no user id has been stored, for example after clearSharedPref.
        return getSharedPref().getLong("cn.nordatix.worker.userId", -1);
    }

    public void putUserId(long userId) {
        getEditor().putLong("cn.nordatix.worker.userId", userId).commit();
    }

    /**
     * cityId
     * @param id
     */
    public void putCityId(String id) {
        getEditor().putString("cn.nordatix.worker.city.id", id).commit();
    }

    public String getCityId() {
        // Null means no city has been chosen yet. This key is separate from the user's own city
        // stored by putUserCityName.
        return getSharedPref().getString("cn.nordatix.worker.city.id", null);
    }

    /**
     * cityName
     * @param CityName
     */
    public void putCityName(String CityName) {
        getEditor().putString("cn.nordatix.worker.city.name", CityName).commit();
    }

    public String getCityName() {
        return getSharedPref().getString("cn.nordatix.worker.city.name", null);
    }


    /**
     * provinceName
     * @param provinceName
     */
    public void putUserProvinceName(String provinceName) {
        getEditor().putString("cn.nordatix.worker.user.province.name", provinceName).commit();
    }

    public String getUserProvinceName() {
        return getSharedPref().getString("cn.nordatix.worker.user.province.name", null);
    }

    /**
     * cityName
     * @param provinceName
     */
    public void putUserCityName(String provinceName) {
        getEditor().putString("cn.nordatix.worker.user.city.name", provinceName).commit();
    }

    public String getUserCityName() {
        return getSharedPref().getString("cn.nordatix.worker.user.city.name", null);
    }

    public String getUserMobile() {
        return getSharedPref().getString("cn.nordatix.worker.user.mobile", null);
    }

    public void putUserMobile(String userMobile) {
        getEditor().putString("cn.nordatix.worker.user.mobile", userMobile).commit();
    }

    public void putUserType(String type) {
        getEditor().putString("cn.nordatix.worker.user.type", type).commit();
    }

    public String getUserType() {
        return getSharedPref().getString("cn.nordatix.worker.user.type", null);
    }


    public String getUserAvatarURL() {
        return getSharedPref().getString("cn.nordatix.worker.user.headimage", null);
    }

    public void putUserAvatarURL(String userAvatarURL) {
        getEditor().putString("cn.nordatix.worker.user.headimage", userAvatarURL).commit();
    }


    public String getUserAuth() {
        return getSharedPref().getString("cn.nordatix.worker.user.auth", null);
    }

    public void putUserAuth(String authStatus) {
        getEditor().putString("cn.nordatix.worker.user.auth", authStatus).commit();
    }


    public String getUserAccount() {
        return getSharedPref().getString("cn.nordatix.worker.user.account", null);
    }

    public void putUserAccount(String account) {
        getEditor().putString("cn.nordatix.worker.user.account", account).commit();
    }

    public String getUserWage() {
        return getSharedPref().getString("cn.nordatix.worker.user.wage", null);
    }

    public void putUserWage(String wage) {
        getEditor().putString("cn.nordatix.worker.user.wage", wage).commit();
    }


    public void putUserLevel(String level) {
        getEditor().putString("cn.nordatix.worker.user_level", level).commit();
    }

    public String getUserLevel() {
        return getSharedPref().getString("cn.nordatix.worker.user_level", null);
    }

    public String getUserIDCardURL() {
        return getSharedPref().getString("cn.nordatix.worker.user.idcard", null);
    }

    public void putUserIDCardURL(String userIDCardURL) {
        getEditor().putString("cn.nordatix.worker.user.idcard", userIDCardURL).commit();
    }

    public long getUserWorkTypeID() {
        // Returns -1 until putUserWorkTypeID or the deprecated saveUserBean has stored an id.
        return getSharedPref().getLong("cn.nordatix.worker.user.typeid", -1);
    }


    /**
     * 保存工种名称（如泥瓦工等）
     * @param jobName
     */
    public void putUserJobName(String jobName) {
        getEditor().putString("cn.nordatix.worker.user.jobname", jobName).commit();
    }

    /**
     * 获取工种名称（如泥瓦工等）
     * @return
     */
    public String getUserJobName() {
        return getSharedPref().getString("cn.nordatix.worker.user.jobname", null);
    }


    /**
     * 废弃
     * @return
     */
    @Deprecated
    public String getUserWorkTypeName() {
        // Maps the stored id to one of five string resources (ids 1, 2, 3, 7 and 8). Any other id,
        // including the default -1, leaves the result null.
        String workTypeName = null;
        long workTypeId = getUserWorkTypeID();
        if (workTypeId == 1) {
            workTypeName = ctx.getResources().getString(R.string.work_type_name_plumber);
        } else if (workTypeId == 2) {
            workTypeName = ctx.getResources().getString(R.string.work_type_name_macon);
        } else if (workTypeId == 3) {
            workTypeName = ctx.getResources().getString(R.string.work_type_name_painter);
        } else if (workTypeId == 7) {
            workTypeName = ctx.getResources().getString(R.string.work_type_name_worker);
        } else if (workTypeId == 8) {
            workTypeName = ctx.getResources().getString(R.string.work_type_name_supervisor);
        }

        return workTypeName;
    }

    @Deprecated
    public void putUserWorkTypeID(long workTypeId) {
        getEditor().putLong("cn.nordatix.worker.user.typeid", workTypeId).commit();
    }

    public int getUserAuthStatus() {
        // Returns -1 when nothing has been stored. The save methods store 1 when the auth field
        // equals "Yes" and 0 for any other value.
        return getSharedPref().getInt("cn.nordatix.worker.user.authstatus", -1);
    }

    public void putUserAuthStatus(int authStatus) {
        getEditor().putInt("cn.nordatix.worker.user.authstatus", authStatus).commit();
    }

    public String getUserToken() {
        return getSharedPref().getString("cn.nordatix.worker.user.token", null);
    }

    public void putUserToken(String token) {
        getEditor().putString("cn.nordatix.worker.user.token", token).commit();
    }

    public String getUserRealname() {
        return getSharedPref().getString("cn.nordatix.worker.user.realname", null);
    }

    /**
     * Despite its name, this writes the realname key, so getUserRealname returns whatever was last
     * passed here.
     */
    public void putUserNickname(String realname) {
        getEditor().putString("cn.nordatix.worker.user.realname", realname).commit();
    }

    public void putUserTypeName(String typeName) {
        getEditor().putString("cn.nordatix.worker.user.type.name", typeName).commit();
        // The type name is also copied to the jobname key, so getUserJobName sees it.
        putUserJobName(typeName);//供js使用
    }

    public String getUserTypeName() {
        return getSharedPref().getString("cn.nordatix.worker.user.type.name", null);
    }

    public void putUserLevelName(String levelName) {
        getEditor().putString("cn.nordatix.worker.user.level.name", levelName).commit();
        // This overwrites the jobname key as well. When a save method stores both names, level
        // comes second, so jobname ends up holding the level name.
        putUserJobName(levelName);//供js使用
    }

    public String getUserLevelName() {
        return getSharedPref().getString("cn.nordatix.worker.user.level.name", null);
    }

    public void putUserAlipayNum(String alipay) {
        getEditor().putString("cn.nordatix.worker.user.ali.pay", alipay).commit();
    }

    public String getUserAlipayNum() {
        return getSharedPref().getString("cn.nordatix.worker.user.ali.pay", null);
    }

    /**
     * 废弃
     * @param beanUser
     */
    @Deprecated
    public static void saveUserBean(BeanUser beanUser) {
        // Each call goes through the shared singleton, so this static method updates the same
        // store as the instance methods.
        SharedPrefMgr.getInstance().putUserId(beanUser.getId());
        SharedPrefMgr.getInstance().putUserNickname(beanUser.getRealname());
        SharedPrefMgr.getInstance().putUserType(beanUser.getType());
        if (beanUser.getAvatar() != null) {
            SharedPrefMgr.getInstance().putUserAvatarURL(beanUser.getAvatar().getUrl());
        }
        SharedPrefMgr.getInstance().putUserMobile(beanUser.getMobile());
        SharedPrefMgr.getInstance().putUserWorkTypeID(beanUser.getWork_type_id());
        SharedPrefMgr.getInstance().putUserToken(beanUser.getToken());
        // Authentication is compared with "Yes": "Yes" stores 1 and any other string stores 0.
        SharedPrefMgr.getInstance().putUserAuthStatus(beanUser.getAuthentication().equals("Yes") ? 1 : 0);
    }

    public void putTeamType(BeanTeamType type){
        // The whole bean is serialized to one JSON string, which getTeamType parses back.
        String jsonString = JSON.toJSONString(type);
        getEditor().putString("cn.nordatix.worker.user.bean.teamtype", jsonString).commit();
    }

    public BeanTeamType getTeamType(){
        BeanTeamType type = null;
        // A missing key gives null, and the method then returns null instead of calling the
        // parser.
        String jsonStr = getSharedPref().getString("cn.nordatix.worker.user.bean.teamtype",null);
        if (jsonStr != null) {
            type = JSON.parseObject(jsonStr,BeanTeamType.class);
        }else{
            type=null;
        }
        return type;
    }

    /**
     * 保存用户信息
     * @param beanUser
     */
    public void saveUserBean(NBeanUser beanUser) {
        SharedPrefMgr.getInstance().putUserId(beanUser.getId());
        SharedPrefMgr.getInstance().putUserNickname(beanUser.getNickname());
        // Type and level are written even when they are null or empty. Their display names are
        // only rewritten when both the code and its nested bean are present; otherwise the earlier
        // name stays.
        SharedPrefMgr.getInstance().putUserType(beanUser.getType());

        // type_name and level_name
        if(!TextUtils.isEmpty(beanUser.getType()) && beanUser.getTeamer_type() != null){
            SharedPrefMgr.getInstance().putUserTypeName(beanUser.getTeamer_type().getName());
        }

        SharedPrefMgr.getInstance().putUserLevel(beanUser.getLevel());
        if(!TextUtils.isEmpty(beanUser.getLevel()) && beanUser.getTeamer_level() != null){
            SharedPrefMgr.getInstance().putUserLevelName(beanUser.getTeamer_level().getName());
        }


        if (beanUser.getAvatar() != null) {
            SharedPrefMgr.getInstance().putUserAvatarURL(beanUser.getAvatar().getUrl());
        }
        // A null token or auth keeps the stored value. This lets a profile response that omits
        // them leave the login token and auth status intact.
        if (beanUser.getToken() != null) {
            SharedPrefMgr.getInstance().putUserToken(beanUser.getToken());
        }
        if (beanUser.getAuth() != null) {
            SharedPrefMgr.getInstance().putUserAuthStatus(beanUser.getAuth().equals("Yes") ? 1 : 0);
        }

        // Mobile is written without a null check, so a null mobile replaces the stored number.
        putUserMobile(beanUser.getMobile());

    }

    /**
     * 保存用户详细信息
     * @param beanUser
     */
    public void saveUserInfoBean(UserInfosBean beanUser) {
        SharedPrefMgr.getInstance().putUserId(beanUser.getId());
        SharedPrefMgr.getInstance().putUserNickname(beanUser.getRealname());
        SharedPrefMgr.getInstance().putUserMobile(beanUser.getMobile());

        if (beanUser.getAuth() != null) {
            // Auth is stored as a raw string under the user.auth key here. It does not touch the
            // integer auth status that saveUserBean writes.
            SharedPrefMgr.getInstance().putUserAuth(beanUser.getAuth());
        }
        SharedPrefMgr.getInstance().putUserType(beanUser.getType());

        // type_name and level_name
        if(!TextUtils.isEmpty(beanUser.getType()) && beanUser.getTeamerType() != null){
            SharedPrefMgr.getInstance().putUserTypeName(beanUser.getTeamerType().getName());
        }
        SharedPrefMgr.getInstance().putUserLevel(beanUser.getLevel());
        if(!TextUtils.isEmpty(beanUser.getLevel()) && beanUser.getTeamerLevel() != null){
            SharedPrefMgr.getInstance().putUserLevelName(beanUser.getTeamerLevel().getName());
        }

        if (beanUser.getAvatar() != null) {
            SharedPrefMgr.getInstance().putUserAvatarURL(beanUser.getAvatar().getUrl());
        }
        if (beanUser.getToken() != null) {
            SharedPrefMgr.getInstance().putUserToken(beanUser.getToken());
        }

        // Province, city and alipay are written only when non-null. Account and wage are also
        // skipped when empty, so an empty string does not wipe the stored value.
        if(beanUser.getProvinceName() != null){
            SharedPrefMgr.getInstance().putUserProvinceName(beanUser.getProvinceName());
        }

        if(beanUser.getCityName() != null){
            // The user's own city, read by getUserCityName (getCityName is the city chosen in the drawer).
            SharedPrefMgr.getInstance().putUserCityName(beanUser.getCityName());
        }

        if(!TextUtils.isEmpty(beanUser.getAccount())){
            SharedPrefMgr.getInstance().putUserAccount(beanUser.getAccount());
        }

        if(!TextUtils.isEmpty(beanUser.getWage()))
        {
            SharedPrefMgr.getInstance().putUserWage(beanUser.getWage());
        }

        if(beanUser.getAlipay() != null){
            SharedPrefMgr.getInstance().putUserAlipayNum(beanUser.getAlipay());
        }
    }

    @Deprecated
    public void saveUserInfo(BeanUserInfo userInfo) {
        // This updates only id, realname, avatar and auth status; all other profile keys keep
        // their values.
        SharedPrefMgr.getInstance().putUserId(userInfo.getId());
        SharedPrefMgr.getInstance().putUserNickname(userInfo.getRealname());
        if (userInfo.getAvatar() != null) {
            SharedPrefMgr.getInstance().putUserAvatarURL(userInfo.getAvatar().getUrl());
        }

        SharedPrefMgr.getInstance().putUserAuthStatus(userInfo.getAuthentication().equals("Yes") ? 1 : 0);
    }

    public boolean isFirstOpenStandardComparaiton() {
        // Defaults to true, so the first read before any setFirstOpenStandardComparaiton call
        // reports a first open.
        return getSharedPref().getBoolean("cn.nordatix.worker.standard.comparation", true);
    }

    public void setFirstOpenStandardComparaiton(boolean flag) {
        getEditor().putBoolean("cn.nordatix.worker.standard.comparation", flag).commit();
    }

    public List<BeanSearchRecord> getSearchWorkerRecord() {
        String jsonStr = getSharedPref().getString("cn.nordatix.worker.search.reacord.worker", null);
        // With no stored string the parse gives null, and a new empty ArrayList is returned
        // instead. Callers can then always add to the result.
        List<BeanSearchRecord> recordList = JSON.parseArray(jsonStr, BeanSearchRecord.class);
        return recordList == null ? new ArrayList<BeanSearchRecord>(): recordList;
    }


    public void putSearchWorkerRecord(List<BeanSearchRecord> searchRecords) {
        List<BeanSearchRecord> records = getSearchWorkerRecord();
        // New records go in front, so the newest searches come first. Records already in the
        // history are not removed, so the same term can appear twice.
        records.addAll(0, searchRecords);
        // Keeps at most the first 10. Example: 8 stored plus 5 new makes 13, so all 5 new records
        // and the 5 newest old ones are kept. The subList view is serialized straight away.
        List<BeanSearchRecord> newRecord = records.subList(0, records.size() <= 10 ? records.size() : 10);
        getEditor().putString("cn.nordatix.worker.search.reacord.worker", JSON.toJSONString(newRecord)).commit();
    }

    public void deleteWorkerRecord(List<BeanSearchRecord> searchRecords){
        // Replaces the whole worker history with the given list and applies no 10-record cap.
        // Deleting means passing the list that should remain.
        getEditor().putString("cn.nordatix.worker.search.reacord.worker", JSON.toJSONString(searchRecords)).commit();
    }


    public List<BeanSearchRecord> getSearchProjectRecord() {
        // Uses the same read-and-default pattern as the worker history, under its own key.
        String jsonStr = getSharedPref().getString("cn.nordatix.worker.search_project_record", null);
        List<BeanSearchRecord> recordList = JSON.parseArray(jsonStr, BeanSearchRecord.class);
        return recordList == null ? new ArrayList<BeanSearchRecord>(): recordList;
    }

    public void putSearchProjectRecord(List<BeanSearchRecord> searchRecords) {
        List<BeanSearchRecord> records = getSearchProjectRecord();
        records.addAll(0, searchRecords);
        // Same prepend-and-cap-at-10 rule as the worker history. Example: 3 stored and 2 new gives
        // 5, all of which are kept.
        List<BeanSearchRecord> newRecord = records.subList(0, records.size() <= 10 ? records.size() : 10);
        getEditor().putString("cn.nordatix.worker.search_project_record", JSON.toJSONString(newRecord)).commit();
    }

    public void deleteProjectRecord(List<BeanSearchRecord> searchRecords){
        // Overwrites the project history with exactly the list passed in.
        getEditor().putString("cn.nordatix.worker.search_project_record", JSON.toJSONString(searchRecords)).commit();
    }


    public List<BeanSearchRecord> getSearchMaterialRecord() {
        // Same read-and-default pattern as the other histories, under the material key.
        String jsonStr = getSharedPref().getString("cn.nordatix.worker.search_material_record", null);
        List<BeanSearchRecord> recordList = JSON.parseArray(jsonStr, BeanSearchRecord.class);
        return recordList == null ? new ArrayList<BeanSearchRecord>(): recordList;
    }

    public void putSearchMaterialRecord(List<BeanSearchRecord> searchRecords) {
        List<BeanSearchRecord> records = getSearchMaterialRecord();
        records.addAll(0, searchRecords);
        // Same prepend-and-cap rule. Ten stored plus one new keeps the new record and drops the
        // oldest one.
        List<BeanSearchRecord> newRecord = records.subList(0, records.size() <= 10 ? records.size() : 10);
        getEditor().putString("cn.nordatix.worker.search_material_record", JSON.toJSONString(newRecord)).commit();
    }

    public void deleteMaterialRecord(List<BeanSearchRecord> searchRecords){
        // Stores the given list verbatim as the new material history. An empty list leaves an
        // empty JSON array rather than removing the key.
        getEditor().putString("cn.nordatix.worker.search_material_record", JSON.toJSONString(searchRecords)).commit();
    }


}
