package app.ralvino;

public final class R {
  private R() {
  }

  public static final class color {
    public static int amber_accent=0x7f040000;

    public static int ic_launcher_background_color=0x7f040014;

    public static int teal_dark=0x7f040017;

    public static int teal_primary=0x7f040018;

    public static int warm_surface=0x7f04001b;

    public static int white=0x7f04001c;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_background=0x7f06001c;

    public static int ic_launcher_foreground=0x7f06001d;

    public static int ic_notification=0x7f06001e;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0a0000;

    public static int ic_launcher_round=0x7f0a0001;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name=0x7f0c0001;

    public static int city_picker_selected=0x7f0c0009;

    public static int city_picker_title=0x7f0c000a;

    public static int common_back=0x7f0c000d;

    public static int common_cancel=0x7f0c000e;

    public static int common_continue=0x7f0c000f;

    public static int common_done=0x7f0c0010;

    public static int common_loading=0x7f0c0020;

    public static int common_not_now=0x7f0c0021;

    public static int common_retry=0x7f0c0023;

    public static int common_save=0x7f0c0024;

    public static int filter_done=0x7f0c002f;

    public static int filter_locality=0x7f0c0030;

    public static int filter_locality_any=0x7f0c0031;

    public static int filter_min_rating=0x7f0c0032;

    public static int filter_rating_any=0x7f0c0033;

    public static int filter_rating_plus=0x7f0c0034;

    public static int filter_sort_by=0x7f0c0035;

    public static int grievance_intro=0x7f0c0036;

    public static int grievance_officer_email=0x7f0c0037;

    public static int grievance_officer_hours=0x7f0c0038;

    public static int grievance_officer_name=0x7f0c0039;

    public static int grievance_sla=0x7f0c003a;

    public static int home_categories_title=0x7f0c003b;

    public static int home_change_city=0x7f0c003c;

    public static int home_search_hint=0x7f0c003d;

    public static int home_top_rated_empty=0x7f0c003e;

    public static int home_top_rated_title=0x7f0c003f;

    public static int listing_all_providers=0x7f0c0042;

    public static int listing_empty=0x7f0c0043;

    public static int listing_filters=0x7f0c0044;

    public static int listing_load_more=0x7f0c0045;

    public static int login_phone_label=0x7f0c0046;

    public static int login_phone_prefix=0x7f0c0047;

    public static int login_send_otp=0x7f0c0048;

    public static int login_subtitle=0x7f0c0049;

    public static int login_title=0x7f0c004a;

    public static int my_unlocks_empty=0x7f0c0084;

    public static int my_unlocks_request_refund=0x7f0c0085;

    public static int my_unlocks_reviewed=0x7f0c0086;

    public static int my_unlocks_search_hint=0x7f0c0087;

    public static int my_unlocks_title=0x7f0c0088;

    public static int my_unlocks_write_review=0x7f0c0089;

    public static int notification_channel_leads_description=0x7f0c008c;

    public static int notification_channel_leads_id=0x7f0c008d;

    public static int notification_channel_leads_name=0x7f0c008e;

    public static int notification_lead_body=0x7f0c008f;

    public static int notification_lead_title=0x7f0c0090;

    public static int notification_rationale_allow=0x7f0c0091;

    public static int notification_rationale_body=0x7f0c0092;

    public static int notification_rationale_title=0x7f0c0093;

    public static int onboarding_1_body=0x7f0c0094;

    public static int onboarding_1_title=0x7f0c0095;

    public static int onboarding_2_body=0x7f0c0096;

    public static int onboarding_2_title=0x7f0c0097;

    public static int onboarding_3_body=0x7f0c0098;

    public static int onboarding_3_title=0x7f0c0099;

    public static int onboarding_get_started=0x7f0c009a;

    public static int onboarding_next=0x7f0c009b;

    public static int onboarding_skip=0x7f0c009c;

    public static int otp_change_number=0x7f0c009d;

    public static int otp_dev_hint=0x7f0c009e;

    public static int otp_label=0x7f0c009f;

    public static int otp_subtitle=0x7f0c00a0;

    public static int otp_title=0x7f0c00a1;

    public static int otp_verify=0x7f0c00a2;

    public static int post_unlock_call=0x7f0c00a3;

    public static int post_unlock_title=0x7f0c00a4;

    public static int post_unlock_whatsapp=0x7f0c00a5;

    public static int post_unlock_write_review=0x7f0c00a6;

    public static int provider_apply_bio=0x7f0c00a7;

    public static int provider_apply_categories=0x7f0c00a8;

    public static int provider_apply_city=0x7f0c00a9;

    public static int provider_apply_consents_intro=0x7f0c00aa;

    public static int provider_apply_localities=0x7f0c00ab;

    public static int provider_apply_name=0x7f0c00ac;

    public static int provider_apply_price_max=0x7f0c00ad;

    public static int provider_apply_price_min=0x7f0c00ae;

    public static int provider_apply_step_area=0x7f0c00af;

    public static int provider_apply_step_basics=0x7f0c00b0;

    public static int provider_apply_step_consents=0x7f0c00b1;

    public static int provider_apply_submit=0x7f0c00b2;

    public static int provider_apply_title=0x7f0c00b3;

    public static int provider_apply_years=0x7f0c00b4;

    public static int provider_call_now=0x7f0c00b5;

    public static int provider_consent_contact_disclosure=0x7f0c00b6;

    public static int provider_consent_marketing=0x7f0c00b7;

    public static int provider_consent_optional=0x7f0c00b8;

    public static int provider_consent_profile_display=0x7f0c00b9;

    public static int provider_consent_required=0x7f0c00ba;

    public static int provider_consent_withdrawn_done=0x7f0c00bb;

    public static int provider_danger_zone=0x7f0c00bc;

    public static int provider_edit_profile=0x7f0c00bd;

    public static int provider_home_title=0x7f0c00be;

    public static int provider_id_verified=0x7f0c00bf;

    public static int provider_lead_anonymous=0x7f0c00c0;

    public static int provider_leads_empty=0x7f0c00c1;

    public static int provider_leads_title=0x7f0c00c2;

    public static int provider_new_no_ratings=0x7f0c00c3;

    public static int provider_number_hidden=0x7f0c00c4;

    public static int provider_portfolio_title=0x7f0c00c5;

    public static int provider_profile_saved=0x7f0c00c6;

    public static int provider_rating_summary=0x7f0c00c7;

    public static int provider_reviews_title=0x7f0c00c8;

    public static int provider_services_title=0x7f0c00c9;

    public static int provider_status_active=0x7f0c00ca;

    public static int provider_status_pending=0x7f0c00cb;

    public static int provider_status_suspended=0x7f0c00cc;

    public static int provider_unlock_for_10=0x7f0c00cd;

    public static int provider_unlocked_forever=0x7f0c00ce;

    public static int provider_use_credit=0x7f0c00cf;

    public static int provider_withdraw_confirm_label=0x7f0c00d0;

    public static int provider_withdraw_consent=0x7f0c00d1;

    public static int provider_withdraw_consent_confirm=0x7f0c00d2;

    public static int provider_withdraw_consent_explainer=0x7f0c00d3;

    public static int provider_years_experience=0x7f0c00d4;

    public static int purchase_credits_many=0x7f0c00d5;

    public static int purchase_credits_one=0x7f0c00d6;

    public static int purchase_payment_pending=0x7f0c00d7;

    public static int purchase_per_reveal=0x7f0c00d8;

    public static int purchase_price_rupees=0x7f0c00d9;

    public static int purchase_products_loading=0x7f0c00da;

    public static int purchase_title=0x7f0c00db;

    public static int purchase_wallet_balance=0x7f0c00dc;

    public static int purchase_web_upi_copy=0x7f0c00dd;

    public static int refund_reason_dead=0x7f0c00e0;

    public static int refund_reason_other=0x7f0c00e1;

    public static int refund_reason_wrong=0x7f0c00e2;

    public static int refund_submit=0x7f0c00e3;

    public static int refund_submitted=0x7f0c00e4;

    public static int refund_title=0x7f0c00e5;

    public static int report_details_hint=0x7f0c00e6;

    public static int report_provider=0x7f0c00e7;

    public static int report_provider_prompt=0x7f0c00e8;

    public static int report_submit=0x7f0c00e9;

    public static int reveal_limit_message=0x7f0c00ea;

    public static int review_for_provider=0x7f0c00eb;

    public static int review_star_n=0x7f0c00ec;

    public static int review_submit=0x7f0c00ed;

    public static int review_submitted_pending=0x7f0c00ee;

    public static int review_text_label=0x7f0c00ef;

    public static int review_title=0x7f0c00f0;

    public static int settings_become_provider=0x7f0c00f2;

    public static int settings_delete_account=0x7f0c00f3;

    public static int settings_delete_confirm_1=0x7f0c00f4;

    public static int settings_delete_confirm_2=0x7f0c00f5;

    public static int settings_delete_forever=0x7f0c00f6;

    public static int settings_grievance_officer=0x7f0c00f7;

    public static int settings_logout=0x7f0c00f8;

    public static int settings_logout_confirm=0x7f0c00f9;

    public static int settings_name_hint=0x7f0c00fa;

    public static int settings_name_label=0x7f0c00fb;

    public static int settings_name_saved=0x7f0c00fc;

    public static int settings_privacy=0x7f0c00fd;

    public static int settings_profile_section=0x7f0c00fe;

    public static int settings_provider_dashboard=0x7f0c00ff;

    public static int settings_refund_policy=0x7f0c0100;

    public static int settings_save_name=0x7f0c0101;

    public static int settings_terms=0x7f0c0102;

    public static int settings_title=0x7f0c0103;

    public static int sort_newest=0x7f0c0104;

    public static int sort_rating=0x7f0c0105;

    public static int sort_reviews=0x7f0c0106;

    public static int splash_tagline=0x7f0c0107;

    public static int unlock_disclaimer=0x7f0c0111;

    public static int update_available_body=0x7f0c0112;

    public static int update_available_dismiss=0x7f0c0113;

    public static int update_available_get=0x7f0c0114;

    public static int update_available_title=0x7f0c0115;

    public static int wallet_batch_credit_one=0x7f0c0116;

    public static int wallet_batch_credits_many=0x7f0c0117;

    public static int wallet_batch_expires=0x7f0c0118;

    public static int wallet_batch_no_expiry=0x7f0c0119;

    public static int wallet_batches_title=0x7f0c011a;

    public static int wallet_buy_credits=0x7f0c011b;

    public static int wallet_credits_available=0x7f0c011c;

    public static int wallet_ledger_title=0x7f0c011d;

    public static int wallet_title=0x7f0c011e;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_RalviNo=0x7f0d000a;

    private style() {
    }
  }

  public static final class xml {
    public static int network_security_config=0x7f0f0002;

    private xml() {
    }
  }
}
