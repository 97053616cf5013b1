package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.bean.CarTradeBean;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

public class CarDetailsActivity extends BaseActivity {
    /**
     * Index of the current trade step. It is compared against row positions, and verifyState is
     * sent state2 + 1 to advance or state2 - 1 to go back, as a string.
     */
    private int state2;
    private String identity_type;
    private String str;
    private AlertDialog alertDialog;
    private String seller_congin;
    private String seller_shouxu;
    private String buyer_buy_proof;
    /**
     * Stored proof paths. A non-empty value switches the matching row from an upload action to a
     * "view" button.
     */
    private String billEvidencePath,finalPaymentEvidence,consignEvidence,procedureEvidence, postEvidence;
    /**
     * Must be non-null before binding any row at state 1 with a chosen franchisee, or at any state
     * of 2 or higher, because its getters are called without a check.
     */
    private CarTradeBean.ResultBean ct_rb;
    /**
     * Per the state-14 comments, "1" means that seller proof was uploaded successfully and "0"
     * means it was not. Only these two strings are tested.
     */
    private String getSellerShouXun;
    private String getSellerCongin;
    /**
     * buyer_jms and seller_jms are true once that side has picked a franchisee, per the state-1
     * branch. isBuyer_Alliance and isSeller_Alliance gate the confirm buttons for identity "3".
     */
    private boolean buyer_jms,seller_jms, isBuyer_Alliance,isSeller_Alliance;
    private CarDetailsBean.ResultBean bean;
    private List<CarDetailsBean.ResultBean.PicListBean> list;

    /**
     * Adapter for the trade-flow timeline. There is one row per step, and the row position doubles
     * as the step number, so every `position == N` test below relies on the step labels in list
     * being in step order. Because RecyclerView reuses holders, every branch must set the
     * visibility of tv_1, tv_2, tv_3 and ll_img itself. Otherwise a button left visible on a
     * recycled row shows up on the wrong step.
     */
    public class MyRecAdapter extends RecyclerView.Adapter<MyRecAdapter.ViewHodlder> {

        /**
         * The step labels. This shadows the activity's list field, and its size decides which row
         * is last.
         */
        private List<String> list;
        @Override
        public void onBindViewHolder(final ViewHodlder holder, final int position) {

            // The label is reset on every bind, so the "please choose franchisee" text written
            // into row 1 at state 1 does not stay on a recycled holder.
            holder.tv_flow.setText(list.get(position));
            // Worked example: with state2 = 7, rows 0–6 are drawn as done in the main color, row 7
            // in green as the current step, and rows 8 onward in grey.
            if (position < state2) {// 颜色深,选中状态   已经过了的
                holder.tv_flow.setTextColor(ActivityCompat.getColor(activity, R.color.main));
                holder.iv_circle.setImageResource(R.mipmap.order_choose);
                holder.view_line.setBackgroundColor(ActivityCompat.getColor(activity, R.color.main));
            } else if (position == state2) {// 颜色深   未过的中前一个
                holder.tv_flow.setTextColor(ActivityCompat.getColor(activity, R.color.green));
                holder.iv_circle.setImageResource(R.mipmap.green2_celcer);
            } else {    // 颜色浅
                holder.tv_flow.setTextColor(ActivityCompat.getColor(activity, R.color.hui6));
                holder.iv_circle.setImageResource(R.mipmap.order_unchoose);
            }

            // The last row has no connector line below it. Because this is reset on every bind, a
            // recycled holder never keeps a hidden line.
            if (position == list.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }

            // identity_type "3" gets a view-only timeline. All action views are hidden first, and
            // only "view proof" buttons for steps already reached are turned back on. The
            // franchisee, person-in-charge and report labels at the end of the method still apply
            // to this identity.
            if ("3".equals(identity_type)) {
                holder.tv_1.setVisibility(View.GONE);
                holder.tv_2.setVisibility(View.GONE);
                holder.tv_3.setVisibility(View.GONE);
                holder.ll_img.setVisibility(View.GONE);
                // MyRecAdapter has no state2 of its own, so the qualified and unqualified forms
                // both read the activity's field. The step checks inside this branch therefore
                // compare the same value.
                if (CarDetailsActivity.this.state2 == 10) {
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }


                    // At state 10 the confirm on row 10 is offered only to the seller-side
                    // franchisee, and it advances to 11.
                    if (position == 10 && isSeller_Alliance) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setText("  确定  ");
                        holder.tv_2.setText("否");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 + 1));
                            }
                        });

                        holder.tv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 - 1));
                            }
                        });

                    }

                } else if (state2 == 11) {
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }

                    // At state 11 the seller-side franchisee confirms on row 11, which advances to
                    // 12.
                    if (state2 >= 10 && position == 11 && isSeller_Alliance) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("  确定  ");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 + 1));
                            }
                        });
                    }

                }

                if (state2 == 16) {
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }

                    if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    }

                    // Row 14 can show two view buttons at once, with procedure proof on tv_1 and
                    // consignment proof on tv_2. Each is hidden when its path is empty.
                    if (state2 >= 14 && position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    }

                    // At state 16 the buyer-side franchisee confirms on row 16, which advances to
                    // 17.
                    if (position == 16 && isBuyer_Alliance) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setText("  确定  ");
                        holder.tv_2.setText("  取消  ");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 + 1));
                            }
                        });

                        holder.tv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 - 1));
                            }
                        });
                    }
                } else {
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }

                    if (state2 >= 12 && !TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    }

                    if (state2 >= 14 && position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    }

                    holder.tv_3.setVisibility(View.GONE);
                    holder.ll_img.setVisibility(View.GONE);
                }
            } else {
                // State 0: anyone viewing gets the "choose franchisee" button on row 0.
                if (CarDetailsActivity.this.state2 == 0) {
                    if (position == 0) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("选择加盟商");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Request code 3 picks a franchisee for this trade flow. Its
                                // result is handled in onActivityResult with that code.
                                Intent intent = new Intent(activity, FranchiseeListActivity.class);
                                intent.putExtra("flowId", bean.getCarTradeFlowId());
                                startActivityForResult(intent, 3);
                            }
                        });
                    }
                } else if (CarDetailsActivity.this.state2 == 1) {
                    // str "1" is the buyer's view and any other value is treated as the seller's.
                    // The user id saved in SpUtils must also match the buyer id or the appraiser
                    // id, or nothing is changed on any row.
                    if ("1".equals(str)) {    // 买方查看
                        if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {   //买方id
                            if (!buyer_jms) {   // 买家之前未选择过加盟商,需要选择加盟商

                                if (position == 0) {
                                    holder.tv_1.setVisibility(View.VISIBLE);
                                    holder.tv_1.setText("选择加盟商");
                                    holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(activity, FranchiseeListActivity.class);
                                            intent.putExtra("flowId", bean.getCarTradeFlowId());
                                            startActivityForResult(intent, 3);
                                        }
                                    });
                                }

                                if (position == 1) {
                                    // Overrides the step label on row 1 while the franchisee is
                                    // still missing.
                                    holder.tv_flow.setText("请选择加盟商");
                                }

                            } else {    // 买家之前已经选择过加盟商

                                // With a franchisee already chosen, row 0 shows its name as plain
                                // text instead of a button. The translucent background and black
                                // text make it read as a label.
                                if (position == 0) {
                                    holder.tv_1.setVisibility(View.VISIBLE);
                                    holder.tv_1.setText("买家加盟商 : " + ct_rb.getBuyer_alliance());
                                    holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                                    holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                                } else {
                                    holder.tv_1.setVisibility(View.GONE);
                                }

                            }


                        }
                    } else {   // 卖方查看
                        // The seller side is matched against the appraiser id of the car.
                        if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {

                            if (!seller_jms) {   // 卖家之前未选择过加盟商,需要选择加盟商

                                if (position == 0) {
                                    holder.tv_1.setVisibility(View.VISIBLE);
                                    holder.tv_1.setText("选择加盟商");
                                    holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(activity, FranchiseeListActivity.class);
                                            intent.putExtra("flowId", bean.getCarTradeFlowId());
                                            startActivityForResult(intent, 3);
                                        }
                                    });
                                }

                                if (position == 1) {
                                    holder.tv_flow.setText("请选择加盟商");
                                }

                            } else {    // 卖家之前已经选择过加盟商

                                if (position == 0) {
                                    holder.tv_1.setVisibility(View.VISIBLE);
                                    holder.tv_1.setText("卖家加盟商 : " + ct_rb.getSeller_alliance());
                                    holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                                    holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                                } else {
                                    holder.tv_1.setVisibility(View.GONE);
                                }

                            }


                        }
                    }

                } else if (CarDetailsActivity.this.state2 == 5) {
                    // State 5: only the buyer gets actions, on row 5. They are to give up the
                    // purchase, behind a confirmation dialog, or confirm it, which advances to
                    // step 6.
                    if (position == 5) {
                        if ("1".equals(str)) {    // 买方查看
                            holder.tv_1.setVisibility(View.GONE);
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_3.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("放弃购买");
                            holder.tv_3.setText("确认购买");

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // A local dialog that shadows the alertDialog field. It has to
                                    // be final so the button listeners can dismiss it.
                                    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                                    final AlertDialog alertDialog = ab.create();
                                    alertDialog.setTitle("提示 :");
                                    alertDialog.setMessage("  是否确定放弃购买该车辆？");
                                    // -1 and -2 are DialogInterface.BUTTON_POSITIVE and
                                    // BUTTON_NEGATIVE. Giving up opens the failure dialog before
                                    // this prompt is dismissed.
                                    alertDialog.setButton(-1, "确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showFailDialog();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.setButton(-2, "取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    });

                                    alertDialog.show();
                                }
                            });

                            holder.tv_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });
                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 6) {
                    // State 6: only the seller (str "0") gets the "confirm sale" button on row 6,
                    // which advances to step 7.
                    if ("0".equals(str)) {    // 卖方用
                        if (position == 6) {
                            holder.tv_1.setVisibility(View.GONE);
                            holder.tv_2.setVisibility(View.GONE);
                            holder.tv_3.setVisibility(View.VISIBLE);
                            holder.tv_3.setText("确认出售");
                            holder.tv_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                            holder.tv_2.setVisibility(View.GONE);
                            holder.tv_3.setVisibility(View.GONE);
                        }
                    }
                } else if (CarDetailsActivity.this.state2 == 7) {
                    if (position == 7) {   //支付凭证上传
                        // The upload action appears only for the buyer and only while no payment
                        // proof is stored. Everyone else sees at most a "view payment proof"
                        // button.
                        if ("1".equals(str) && TextUtils.isEmpty(billEvidencePath)) {    // 买方用
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("上传支付凭证");
                            holder.tv_2.setText("确认");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 4 is shared by the payment, postal and
                                    // final-payment uploads. All three preview and send the same
                                    // buyer_buy_proof, and only the current state2 tells the
                                    // upload which proof it is.
                                    PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                    intent.setPhotoCount(1);
                                    startActivityForResult(intent, 4);
                                }
                            });

                            // Shows the picked but not yet sent image under the row. The row is
                            // hidden when nothing is picked, so a recycled holder shows no stale
                            // preview.
                            if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                holder.ll_img.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(buyer_buy_proof).into(holder.iv_img);
                            } else {
                                holder.ll_img.setVisibility(View.GONE);
                            }

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                        // The confirm button needs a picked image. The upload
                                        // carries the current state2, so the receiving side
                                        // decides what the step becomes.
                                        compressAndUpImg(state2);
                                    } else {
                                        showToast("请上传支付凭证");
                                    }
                                }
                            });

                        } else {

                            if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                                holder.tv_1.setText("查看支付凭证");
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_2.setVisibility(View.GONE);
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(2);
                                    }
                                });
                            }

                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 8) {
                    // From state 8 on, each state-specific branch is an else-if chain keyed by
                    // position. An earlier step whose proof path is empty falls through to the
                    // final else and has its actions hidden.
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (position == 8) {
                        // State 8: the seller confirms on row 8, which advances to 9. tv_2 gets a
                        // label and a back listener but stays hidden.
                        if ("0".equals(str)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_2.setVisibility(View.GONE);
                            holder.tv_1.setText("  确定  ");
                            holder.tv_2.setText("  取消  ");

                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 - 1));
                                }
                            });
                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 9) {

                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (position == 9) {
                        // State 9: the buyer uploads the postal proof on row 9 until a stored path
                        // exists. It uses the same picker code and preview field as the payment
                        // proof.
                        if ("1".equals(str) && TextUtils.isEmpty(postEvidence)) {   //买家没有上传邮寄凭证  权限-可以上传邮寄凭证
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("上传邮寄凭证");
                            holder.tv_2.setText("  确定  ");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                    intent.setPhotoCount(1);
                                    startActivityForResult(intent, 4);
                                }
                            });

                            if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                holder.ll_img.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(buyer_buy_proof).into(holder.iv_img);
                            } else {
                                holder.ll_img.setVisibility(View.GONE);
                            }

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                        compressAndUpImg(state2);
                                    } else {
                                        showToast("请上传邮寄凭证");
                                    }
                                }
                            });

                        } else {    //查看邮寄凭证

                            if (!TextUtils.isEmpty(postEvidence)) {
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_1.setText("查看邮寄凭证");
                                holder.tv_2.setVisibility(View.GONE);
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(3);
                                    }
                                });
                            }

                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }

                } else if (CarDetailsActivity.this.state2 == 12) {
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (position == 12) {
                        // State 12: the buyer uploads the final-payment proof on row 12 until a
                        // stored path exists.
                        if ("1".equals(str) && TextUtils.isEmpty(finalPaymentEvidence)) {   //买家没有上传尾款凭证  权限-可以上传尾款凭证
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("上传尾款支付凭证");
                            holder.tv_2.setText("  确定  ");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                    intent.setPhotoCount(1);
                                    startActivityForResult(intent, 4);
                                }
                            });

                            if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                holder.ll_img.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(buyer_buy_proof).into(holder.iv_img);
                            } else {
                                holder.ll_img.setVisibility(View.GONE);
                            }

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                        compressAndUpImg(state2);
                                    } else {
                                        showToast("请上传尾款支付凭证");
                                    }
                                }
                            });

                        } else {    //查看尾款支付凭证

                            if (!TextUtils.isEmpty(finalPaymentEvidence)) {
                                holder.tv_1.setText("查看尾款支付凭证");
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(4);
                                    }
                                });
                            }

                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 13) {
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    } else if (position == 13) {
                        // State 13: the seller confirms receipt of the final payment on row 13,
                        // which advances to 14.
                        if ("0".equals(str)) { //卖方确定收款
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("  确定  ");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });
                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 14) {     //托运凭证上传，手续凭证上传
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    } else if (position == 14) {
                        if ("0".equals(str)) {
                            // The consignment upload is offered only while no path is stored and
                            // its flag is still "0".
                            if (TextUtils.isEmpty(consignEvidence) && "0".equals(getSellerCongin)) {
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_1.setText("上传托运凭证");
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                        intent.setPhotoCount(1);
                                        startActivityForResult(intent, 5);
                                    }
                                });
                            } else {
                                holder.tv_1.setVisibility(View.GONE);
                                // INVISIBLE keeps this image's space in the preview row. The
                                // procedure image is set GONE instead.
                                holder.iv_img.setVisibility(View.INVISIBLE);
                            }

                            // The procedure upload follows the same rule with its own path and
                            // flag.
                            if (TextUtils.isEmpty(procedureEvidence) && "0".equals(getSellerShouXun)) {
                                holder.tv_2.setVisibility(View.VISIBLE);
                                holder.tv_2.setText("上传手续凭证");
                                holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                        intent.setPhotoCount(1);
                                        startActivityForResult(intent, 6);
                                    }
                                });
                            } else {
                                holder.tv_2.setVisibility(View.GONE);
                                holder.iv_img2.setVisibility(View.GONE);
                            }


                            // Compares the picked-image fields with "1" to decide whether the
                            // confirm button is dropped.
                            if ("1".equals(seller_congin) && "1".equals(seller_shouxu)) {  //不再显示确定按钮
                                holder.tv_3.setVisibility(View.GONE);
                            } else {
                                holder.tv_3.setVisibility(View.VISIBLE);
                                holder.tv_3.setText("  确定  ");

                                holder.tv_3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (seller_congin != null && seller_shouxu != null) { //手续凭证和托运凭证都上传了,并且获得路径

                                            // Neither proof is stored yet. Both picked images go
                                            // up and the step stays 14.
                                            if ("0".equals(getSellerShouXun) && "0".equals(getSellerCongin)) {    //都没上传成功

                                                compressAndUpImg(state2);   //状态仍是14状态

                                            } else if ("1".equals(getSellerShouXun) && "0".equals(getSellerCongin)) {    //手续凭证上传成功,但是托运凭证没成功

                                                // Procedure proof already stored and consignment
                                                // not. Sending the consignment image moves the step
                                                // to 15.
                                                compressAndUpImg(state2 + 1);   //这里需要把状态变为15
                                            } else if ("0".equals(getSellerShouXun) && "1".equals(getSellerCongin)) {    //手续凭证上传失败,但是托运凭证成功

                                                // Consignment already stored and procedure not. The
                                                // step stays 14 after this upload.
                                                compressAndUpImg(state2);   //仍为14状态
                                            }

                                        } else if (TextUtils.isEmpty(seller_congin) && seller_shouxu != null) { //托运凭证为空,手续已有值

                                            if ("1".equals(getSellerShouXun)) { //手续已成功
                                                ToastUtil.showMessage(activity, "您已上传过手续凭证,请上传托运凭证");   //提示只有托运凭证
                                            } else {
                                                compressAndUpImg(state2);   //状态仍是14状态
                                            }

                                        } else if (seller_congin != null && TextUtils.isEmpty(seller_shouxu)) { //托运凭证已有值,手续值为空

                                            if ("1".equals(getSellerCongin)) { //托运已成功
                                                ToastUtil.showMessage(activity, "您已上传过托运凭证,请上传手续凭证");   //提示只有手续凭证
                                            } else {
                                                compressAndUpImg(state2 + 1);
                                            }

                                        } else {    //什么都没有有值
                                            ToastUtil.showMessage(activity, "请至少上传一张图片");
                                        }

                                    }
                                });
                            }


                            //托运凭证
                            if (seller_congin != null && "0".equals(getSellerCongin)) {

                                // The preview row is shown if either picked image still needs
                                // uploading. Each image is then turned on separately.
                                if (holder.ll_img.getVisibility() != View.VISIBLE) {
                                    holder.ll_img.setVisibility(View.VISIBLE);
                                }

                                holder.iv_img.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(seller_congin).into(holder.iv_img);
                            } else if ("1".equals(getSellerCongin)) {
                                holder.iv_img.setVisibility(View.INVISIBLE);
                                holder.tv_1.setVisibility(View.GONE);
                            }


                            //手续凭证
                            if (seller_shouxu != null && "0".equals(getSellerShouXun)) {

                                if (holder.ll_img.getVisibility() != View.VISIBLE) {
                                    holder.ll_img.setVisibility(View.VISIBLE);
                                }

                                holder.iv_img2.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(seller_shouxu).into(holder.iv_img2);
                            } else if ("1".equals(getSellerShouXun)) {
                                holder.iv_img2.setVisibility(View.GONE);
                                holder.tv_2.setVisibility(View.GONE);
                            }

                            // Both proofs are stored and nothing new is picked, so the confirm
                            // button and the preview row are removed.
                            if (seller_shouxu == null && seller_congin == null && "1".equals(getSellerShouXun) && "1".equals(getSellerCongin)) {
                                holder.tv_3.setVisibility(View.GONE);
                                holder.ll_img.setVisibility(View.GONE);
                            }


                            //托运凭证
                            if (!TextUtils.isEmpty(consignEvidence)) {
                                holder.iv_img.setVisibility(View.GONE);
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_1.setText("查看托运凭证");
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(6);
                                    }
                                });
                            }

                            //手续凭证
                            if (!TextUtils.isEmpty(procedureEvidence)) {
                                holder.tv_2.setVisibility(View.VISIBLE);
                                holder.iv_img2.setVisibility(View.GONE);
                                holder.tv_2.setText("查看手续凭证");
                                holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(5);
                                    }
                                });
                            }
                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 15) {
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    } else if (position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    } else if (position == 15) {
                        // State 15: the buyer confirms on row 15 that the procedures arrived,
                        // which advances to 16.
                        if ("1".equals(str)) { //买方收到手续
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("  确定  ");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });
                        }
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_2.setText("没有收到凭证");
                        holder.tv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 - 1));
                            }
                        });
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 17) {     //买家确认收货
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    } else if (position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    } else if (position == 17) {
                        // State 17: the buyer confirms receipt through Dealsuccess instead of
                        // verifyState, which closes the trade rather than moving one step.
                        if ("1".equals(str)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("确认收货");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only this button ends the flow. The hidden tv_2 would step
                                    // back to 16.
                                    Dealsuccess();
                                }
                            });
                        }
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_2.setText("未收到货");
                        holder.tv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 - 1));
                            }
                        });
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else {
                    // Any state not handled above (2, 3, 4, 10, 11, 16 and anything past 17): no
                    // actions are offered, only "view" buttons for proofs whose step has been
                    // reached.
                    holder.tv_1.setVisibility(View.GONE);
                    holder.tv_2.setVisibility(View.GONE);

                    // The state2 >= N guards show a proof only once its step has been reached: 7
                    // for payment, 9 for postal, 12 for final payment and 14 for procedure and
                    // consignment.
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }

                    if (state2 >= 12 && !TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    }

                    if (state2 >= 14 && position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    }

                    holder.tv_3.setVisibility(View.GONE);
                    holder.ll_img.setVisibility(View.GONE);

                }
            }

            // This runs after all state-specific branches, whatever identity_type or str is. From
            // state 2 on it overwrites tv_1 on rows 0 and 1 with the two franchisee names, but
            // only when both names are non-empty. Moving it above the branches would let their
            // resets hide these labels. ct_rb must be non-null here whenever state2 >= 2.
            if (CarDetailsActivity.this.state2 >= 2) {  //买卖方加盟商
                String buyer_alliance = ct_rb.getBuyer_alliance();
                String seller_alliance = ct_rb.getSeller_alliance();

                if (!TextUtils.isEmpty(buyer_alliance) && !TextUtils.isEmpty(seller_alliance)) {
                    if (position == 0) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("买方加盟商 : " + buyer_alliance);
                        holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                        holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                    } else if (position == 1) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("卖方加盟商 : " + seller_alliance);
                        holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                        holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                    }
                }
            }

            // At state 3, row 2 shows the seller's person in charge if one is set. Otherwise it
            // shows the buyer's.
            if (CarDetailsActivity.this.state2 == 3) {
                String seller_chagerName = ct_rb.getSeller_chagerName();
                String buyer_chagerName = ct_rb.getBuyer_chagerName();

                if (position == 2) {
                    if (!TextUtils.isEmpty(seller_chagerName)) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("卖方负责人 : " + seller_chagerName);
                        holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                        holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));

                    } else if (!TextUtils.isEmpty(buyer_chagerName)) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("买方负责人 : " + buyer_chagerName);
                        holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                        holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                    }
                }
            }

            //买方负责人
            if (CarDetailsActivity.this.state2 > 3) {
                String seller_chagerName = ct_rb.getSeller_chagerName();
                String buyer_chagerName = ct_rb.getBuyer_chagerName();

                if (position == 2) {
                    holder.tv_1.setVisibility(View.VISIBLE);
                    holder.tv_1.setText("买方负责人 : " + buyer_chagerName);
                    holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                    holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                }

                //卖方负责人
                if (position == 3) {
                    holder.tv_1.setVisibility(View.VISIBLE);
                    holder.tv_1.setText("卖方负责人 : " + seller_chagerName);
                    holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                    holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                }
            }

            // 查看检测报告
            if (CarDetailsActivity.this.state2 >= 5 && position == 4) {
                holder.tv_1.setVisibility(View.VISIBLE);
                holder.tv_1.setText("查看报告");
                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCarReport(1);
                    }
                });
            }
        }
    }
}
