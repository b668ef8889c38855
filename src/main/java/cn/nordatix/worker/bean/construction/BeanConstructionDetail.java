/*
 * Holds one construction record as plain mutable state: each public setter stores its value and
 * the matching getter returns it, with no checks, conversions or links between fields. Besides the
 * segment, order, step, price and time fields that the list beans in this package also carry, it
 * has two parallel groups, one prefixed member and one prefixed supervisor. Each group has a
 * completion value and time, an int score, a comment, a score time, an avatar URL and a name.
 * Nothing runs when a field is set, so callers may fill fields in any order and read any of them
 * at any time.
 */
package cn.nordatix.worker.bean.construction;

public class BeanConstructionDetail {

  /**
   * complete_supervisor and complete_member are Strings, so whatever value marks completion is
   * kept as text and never interpreted here.
   */
  private String complete_supervisor;
  private String complete_member;
  /**
   * Every *_at field is a String with no date parsing or ordering check, so supervisor_complete_at
   * can be set without complete_supervisor, and the other way round.
   */
  private String supervisor_complete_at;
  private String member_complete_at;
  /**
   * member_score is a primitive int, so a record whose score was never set reads back 0. That is
   * the same as an explicit score of 0: setMember_score(0) and no call at all cannot be told
   * apart.
   */
  private int member_score;
  private String member_comment;
  private String member_score_at;
  /**
   * supervisor_score also defaults to 0, and no range is enforced, so negative or very large
   * values are stored unchanged.
   */
  private int supervisor_score;
  private String supervisor_comment;
  private String supervisor_score_at;
  /**
   * The avatar URLs are stored as text only; nothing here checks their form or loads them.
   */
  private String member_avatar_url;
  private String supervisor_avatar_url;
  private String member_name;
  private String supervisor_name;

    /**
     * From here on the fields have the same names as the leading fields of the other four beans in
     * this package. Code written against getSegment_id, getStatus and the like therefore reads the
     * same way from any of them, although the classes share no supertype.
     */
    private String segment_id;
    private String order_id;
    private String segment_name;
    private String detail_address;
    /**
     * price is a String, so this class does no arithmetic, rounding or currency handling; a caller
     * that needs a number must parse it and handle text that is not numeric.
     */
    private String price;
    private String step;
    private String step_name;
    /**
     * status, step and overdue are free text, and no set of allowed values is checked.
     */
    private String status;
    private String place_at;
    private String taking_at;
    private String start_at;
    private String end_at;
    private String service_type;
    private String plan_start_at;
    private String plan_end_at;
    private String overdue;

  /**
   * Each setter stores the given reference as is, including null or an empty string; a later call
   * replaces the earlier value.
   */
  public void setSegment_id(String segment_id) {
    this.segment_id = segment_id;
  }

  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }

  public void setSegment_name(String segment_name) {
    this.segment_name = segment_name;
  }

  public void setDetail_address(String detail_address) {
    this.detail_address = detail_address;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setStep(String step) {
    this.step = step;
  }

  public void setStep_name(String step_name) {
    this.step_name = step_name;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setPlace_at(String place_at) {
    this.place_at = place_at;
  }

  public void setTaking_at(String taking_at) {
    this.taking_at = taking_at;
  }

  public void setStart_at(String start_at) {
    this.start_at = start_at;
  }

  public void setEnd_at(String end_at) {
    this.end_at = end_at;
  }

  public void setService_type(String service_type) {
    this.service_type = service_type;
  }

  public void setPlan_start_at(String plan_start_at) {
    this.plan_start_at = plan_start_at;
  }

  public void setPlan_end_at(String plan_end_at) {
    this.plan_end_at = plan_end_at;
  }

  public void setOverdue(String overdue) {
    this.overdue = overdue;
  }



  /**
   * Each getter returns the stored value, or null for a String field whose setter never ran.
   */
  public String getSegment_id() {
    return segment_id;
  }

  public String getOrder_id() {
    return order_id;
  }

  public String getSegment_name() {
    return segment_name;
  }

  public String getDetail_address() {
    return detail_address;
  }

  public String getPrice() {
    return price;
  }

  public String getStep() {
    return step;
  }

  public String getStep_name() {
    return step_name;
  }

  public String getStatus() {
    return status;
  }

  public String getPlace_at() {
    return place_at;
  }

  public String getTaking_at() {
    return taking_at;
  }

  public String getStart_at() {
    return start_at;
  }

  public String getEnd_at() {
    return end_at;
  }

  public String getService_type() {
    return service_type;
  }

  public String getPlan_start_at() {
    return plan_start_at;
  }

  public String getPlan_end_at() {
    return plan_end_at;
  }

  public String getOverdue() {
    return overdue;
  }

  public String getComplete_supervisor() {
    return complete_supervisor;
  }

  public void setComplete_supervisor(String complete_supervisor) {
    this.complete_supervisor = complete_supervisor;
  }

  public String getComplete_member() {
    return complete_member;
  }

  public void setComplete_member(String complete_member) {
    this.complete_member = complete_member;
  }

  public String getSupervisor_complete_at() {
    return supervisor_complete_at;
  }

  public void setSupervisor_complete_at(String supervisor_complete_at) {
    this.supervisor_complete_at = supervisor_complete_at;
  }

  public String getMember_complete_at() {
    return member_complete_at;
  }

  public void setMember_complete_at(String member_complete_at) {
    this.member_complete_at = member_complete_at;
  }

  /**
   * Returns 0 when setMember_score was never called, as the int field has no null state.
   */
  public int getMember_score() {
    return member_score;
  }

  public void setMember_score(int member_score) {
    this.member_score = member_score;
  }

  public String getMember_comment() {
    return member_comment;
  }

  public void setMember_comment(String member_comment) {
    this.member_comment = member_comment;
  }

  public String getMember_score_at() {
    return member_score_at;
  }

  public void setMember_score_at(String member_score_at) {
    this.member_score_at = member_score_at;
  }

  /**
   * Returns 0 when setSupervisor_score was never called, so 0 cannot serve as a marker for "not
   * scored".
   */
  public int getSupervisor_score() {
    return supervisor_score;
  }

  public void setSupervisor_score(int supervisor_score) {
    this.supervisor_score = supervisor_score;
  }

  public String getSupervisor_comment() {
    return supervisor_comment;
  }

  public void setSupervisor_comment(String supervisor_comment) {
    this.supervisor_comment = supervisor_comment;
  }

  public String getSupervisor_score_at() {
    return supervisor_score_at;
  }

  public void setSupervisor_score_at(String supervisor_score_at) {
    this.supervisor_score_at = supervisor_score_at;
  }

  public String getMember_avatar_url() {
    return member_avatar_url;
  }

  public void setMember_avatar_url(String member_avatar_url) {
    this.member_avatar_url = member_avatar_url;
  }

  public String getSupervisor_avatar_url() {
    return supervisor_avatar_url;
  }

  public void setSupervisor_avatar_url(String supervisor_avatar_url) {
    this.supervisor_avatar_url = supervisor_avatar_url;
  }

  public String getMember_name() {
    return member_name;
  }

  public void setMember_name(String member_name) {
    this.member_name = member_name;
  }

  public String getSupervisor_name() {
    return supervisor_name;
  }

  public void setSupervisor_name(String supervisor_name) {
    this.supervisor_name = supervisor_name;
  }


}
