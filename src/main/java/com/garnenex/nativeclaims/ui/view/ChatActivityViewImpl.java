/*
 * Renders a chat conversation as a RecyclerView of sent and received bubbles, and chooses for each
 * new message how the user may answer: tappable option rows, a single select row for long lists,
 * or the inline free-form or month-year input. showMessage appends through MessageAdapter and
 * opens an inline input when the only choice calls for one. Inputs report back through onSubmit,
 * and option taps go to the NativeClaimsResponseListener. Row positions travel with each choice so
 * that, once an answer is sent, showProgress can disable that message's choices. The adapter keeps
 * the message list along with each message's state and enabled flag.
 */
package com.garnenex.nativeclaims.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;
import com.garnenex.nativeclaims.data.model.NativeClaimsReceivedMessage;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivityViewImpl extends FrameLayout implements FreeFormInput.InputSubmitListener,
        FreeFormInput.KeyboardShownListener,
        NativeClaimsView {

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private String selectLabel;
    /**
     * Set by setNativeClaimsResponseListener and called from the option rows, the select row, the
     * error bubble and the inline inputs.
     */
    NativeClaimsResponseListener responseListener;
    private FreeFormInput freeFormInput;
    private MonthYearInput monthYearInput;

    public ChatActivityViewImpl(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.native_claims_chat_activity_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.native_claims_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        selectLabel = context.getString(R.string.select);

        freeFormInput = (FreeFormInput) findViewById(R.id.native_claims_chat_free_form_input);
        monthYearInput = (MonthYearInput) findViewById(R.id.native_claims_month_year_input);
        // Both inputs report to this view, so onSubmit and onKeyboardShown serve whichever one is
        // visible.
        freeFormInput.setOnInputSubmittedListener(this);
        freeFormInput.setOnKeyboardShownListener(this);
        monthYearInput.setOnInputSubmittedListener(this);
        monthYearInput.setOnKeyboardShownListener(this);
    }

    @Override
    public final void showMessage(final NativeClaimsMessage message) {
        adapter.addMessage(message);
        // Sent messages yield no choices, so sending a message hides both inline inputs.
        final List<MessageOption> choices = getChoices(message);
        // NO_POSITION (-1) is passed because the input belongs to no option row; onSubmit then
        // skips showProgress because the position is negative.
        if (isFreeFormOnly(choices)) {
            showFreeFormInput(choices.get(0), RecyclerView.NO_POSITION);
        } else {
            freeFormInput.setVisibility(View.GONE);
        }

        // The two checks cannot both pass, because each requires a different action on the single
        // choice, so at most one input stays visible.
        if (isMonthYearOnly(choices)) {
            showMonthYearInput(choices.get(0), RecyclerView.NO_POSITION);
        } else {
            monthYearInput.setVisibility(View.GONE);
        }
    }

    final void showFreeFormInput(final MessageOption choice, int pos) {
        freeFormInput.setVisibility(View.VISIBLE);
        freeFormInput.startInput(choice, pos);
    }

    final void showMonthYearInput(final MessageOption choice, int pos) {
        monthYearInput.setVisibility(View.VISIBLE);
        monthYearInput.startInput(choice, pos);
    }

    /**
     * Disables the choices of the message at adapterPosition, which puts the overlay over them on
     * the next bind.
     */
    @Override
    public final void showProgress(int adapterPosition) {
        adapter.disableItem(adapterPosition);
    }

    /**
     * Holds the messages in arrival order. Each row's layout is picked from whether the message
     * was sent and whether its state is ERROR.
     */
    final class MessageAdapter extends RecyclerView.Adapter {

        private static final int VIEWTYPE_RECEIVED = 0;
        private static final int VIEWTYPE_SENT = 1;
        private static final int VIEWTYPE_SENT_ERROR = 2;

        private List<NativeClaimsMessage> messages = new ArrayList<>();

        final class MessageViewHolder extends RecyclerView.ViewHolder {
            TextView messageText;
            TextView timeText;
            View messageLayout;
            LinearLayout choicesLayout;
            View loadingLayout;
            NativeClaimsMessageLoadingIndicator loadingIndicator;
            View choicesOverlay;
            int viewType;

            /**
             * viewType is kept on the holder so binding can tell the error layout apart without
             * recomputing it.
             */
            MessageViewHolder(View itemView, int viewType) {
                super(itemView);
                messageText = (TextView) itemView.findViewById(R.id.native_claims_message);
                timeText = (TextView) itemView.findViewById(R.id.message_time);
                messageLayout = itemView.findViewById(R.id.native_claims_message_layout);
                choicesLayout = (LinearLayout) itemView.findViewById(R.id.native_claims_message_choices);
                loadingLayout = itemView.findViewById(R.id.native_claims_loading_layout);
                loadingIndicator = (NativeClaimsMessageLoadingIndicator) itemView.findViewById(com.jalrorio.mobilemagnet.R.id.loading_indicator);
                choicesOverlay = itemView.findViewById(R.id.native_claims_message_choices_overlay);
                this.viewType = viewType;
            }
        }

        /**
         * The position must be a valid index. The whole list is rebound so the row shows its
         * overlay.
         */
        final void disableItem(int position) {
            messages.get(position).enabled = false;
            notifyDataSetChanged();
        }

        /**
         * Before appending, the previous last message is reset to DEFAULT, which stops its loading
         * indicator on rebind. The list then scrolls to the new last row.
         */
        final void addMessage(NativeClaimsMessage message) {
            if (!messages.isEmpty()) {
                NativeClaimsMessage lastMessage = messages.get(messages.size() - 1);
                lastMessage.state = NativeClaimsMessage.State.DEFAULT;
            }
            messages.add(message);
            notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(messages.size() - 1);
        }

        /**
         * Sets the state of the last message in a copy of the list, and the copy then replaces the
         * list. With no messages, get(-1) throws IndexOutOfBoundsException.
         */
        final void setLastMessageState(NativeClaimsMessage.State state) {
            ArrayList<NativeClaimsMessage> replacementList = new ArrayList<>(messages.size());
            replacementList.addAll(messages);

            NativeClaimsMessage lastMessage = replacementList.get(replacementList.size() - 1);
            lastMessage.state = state;

            messages = replacementList;

            notifyDataSetChanged();
        }

        @Override
        public final int getItemViewType(int position) {
            NativeClaimsMessage message = messages.get(position);
            // Sent messages in ERROR state get their own layout, and a tap on that bubble calls
            // onFinished.
            if (message.isSentMessage() && message.state.equals(NativeClaimsMessage.State.ERROR)) {
                return VIEWTYPE_SENT_ERROR;
            } else if (message.isSentMessage()) {
                return VIEWTYPE_SENT;
            } else {
                return VIEWTYPE_RECEIVED;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than received or sent-error falls through to the sent layout.
            int id;
            switch (viewType) {
                case VIEWTYPE_RECEIVED:
                    id = R.layout.native_claims_chat_activity_view_message_received;
                    break;
                case VIEWTYPE_SENT_ERROR:
                    id = R.layout.native_claims_chat_activity_view_message_sent_error;
                    break;
                default:
                    id = R.layout.native_claims_chat_activity_view_message_sent;
                    break;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
            return new MessageViewHolder(view, viewType);
        }

        /**
         * Each added choice resets the shared overlay from the same enabled flag, so the overlay
         * covers all choices of a disabled message.
         */
        private void addChoiceView(View view, MessageViewHolder holder, boolean enabled) {
            view.setEnabled(enabled);
            holder.choicesOverlay.setVisibility(enabled ? View.GONE : View.VISIBLE);
            holder.choicesLayout.addView(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MessageViewHolder messageHolder = (MessageViewHolder) holder;
            final NativeClaimsMessage message = messages.get(position);

            // Holders are recycled, so the click listener is always either set or cleared, which
            // keeps a handler from another row from lingering.
            if (messageHolder.viewType == VIEWTYPE_SENT_ERROR) {
                messageHolder.messageLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseListener.onFinished();
                    }
                });
            } else {
                messageHolder.messageLayout.setOnClickListener(null);
            }

            // Only DEFAULT, RECEIVING and SENDING change the loading views; other states leave
            // them as the recycled holder had them.
            switch (message.state) {
                case DEFAULT:
                    messageHolder.loadingIndicator.clearAnimation();
                    messageHolder.loadingLayout.setVisibility(View.GONE);
                    break;
                case RECEIVING:
                case SENDING:
                    messageHolder.loadingLayout.setVisibility(View.VISIBLE);
                    messageHolder.loadingIndicator.startAnimation();
                    break;
            }

            // Only the first row shows a time. It is the current time at bind, so it changes each
            // time that row is rebound.
            if (position == 0) {
                Context context = getContext();
                new SpareHolder();
                String timeText = TimeUtils.humanFormatDateTimeToday(context, System.currentTimeMillis());
                messageHolder.timeText.setText(timeText);
                messageHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                messageHolder.timeText.setVisibility(View.GONE);
            }

            if (StringUtils.notEmpty(message.message)) {
                messageHolder.messageText.setText(message.message);
                messageHolder.messageLayout.setVisibility(View.VISIBLE);
            } else {
                messageHolder.messageLayout.setVisibility(View.GONE);
            }

            // Sent messages show only their text; choices apply only to received messages.
            if (message.isSentMessage()) {
                return;
            }

            final List<MessageOption> choices = getChoices(message);
            // Free-form-only and month-year-only messages are answered through the inline input
            // opened by showMessage, so no rows are shown for them.
            if (choices.size() <= 0 || isFreeFormOnly(choices) || isMonthYearOnly(choices)) {
                messageHolder.choicesLayout.setVisibility(View.GONE);
                return;
            }

            // The recycled holder may still hold choice rows from another message.
            messageHolder.choicesLayout.removeAllViews();
            // More than five choices collapse into one select row, which hands the whole list and
            // this row's position to onOptionsSelected. Five or fewer choices get one row each.
            if (choices.size() > 5) {
                addChoiceView(
                        createChoiceView(
                                selectLabel,
                                null,
                                true,
                                true,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        responseListener.onOptionsSelected(choices, messageHolder.getAdapterPosition());
                                    }
                                }
                        ),
                        messageHolder,
                        message.enabled
                );
            } else {
                // The first row gets the top divider, and the last-row flag goes to the
                // bottomDivider argument. With one choice, both flags are true.
                int lastIndex = choices.size() - 1;
                int i = 0;
                for (final MessageOption option : choices) {
                    View v = createChoiceView(
                            option.title,
                            option.body,
                            i == 0,
                            i == lastIndex,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Free-form and month-year options open the inline input bound
                                    // to this row's position, so the later submit disables this
                                    // message. Other options go straight to the listener.
                                    if (option.messageAction.action.equals(MessageOption.Action.FREE_FORM)) {
                                        showFreeFormInput(option, messageHolder.getAdapterPosition());
                                    } else if (option.messageAction.action.equals(MessageOption.Action.MONTH_YEAR)) {
                                        showMonthYearInput(option, messageHolder.getAdapterPosition());
                                    } else {
                                        if (responseListener != null) {
                                            responseListener.onOptionSelected(option, messageHolder.getAdapterPosition());
                                        }
                                    }
                                }
                            }
                    );
                    addChoiceView(v, messageHolder, message.enabled);
                    i++;
                }
            }

            messageHolder.choicesLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Inflates one choice row without a parent. A null desc hides the description line, and
         * the two flags set the divider visibility.
         */
        private View createChoiceView(
                String title,
                String desc,
                boolean topDivider,
                boolean bottomDivider,
                OnClickListener clickListener
        ) {
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.native_claims_message_choice_layout, null);

            TextView titleTv = (TextView) v.findViewById(R.id.native_claims_choice_title);
            TextView descTv = (TextView) v.findViewById(R.id.native_claims_choice_desc);
            View topDividerV = v.findViewById(R.id.native_claims_choice_top_divider);
            View bottomDividerV = v.findViewById(R.id.native_claims_choice_bottom_divider);

            titleTv.setText(title);

            if (desc != null) {
                descTv.setVisibility(VISIBLE);
                descTv.setText(desc);
            } else {
                descTv.setVisibility(GONE);
            }

            topDividerV.setVisibility(topDivider ? VISIBLE : GONE);
            bottomDividerV.setVisibility(bottomDivider ? GONE : VISIBLE);

            v.setOnClickListener(clickListener);

            return v;
        }

        @Override
        public final int getItemCount() {
            return messages.size();
        }

    }

    /**
     * Sent messages have no choices. Any other message is cast to NativeClaimsReceivedMessage, so
     * a message of another type would throw ClassCastException.
     */
    private static List<MessageOption> getChoices(NativeClaimsMessage message) {
        if (message.isSentMessage()) {
            return Collections.emptyList();
        }

        return ((NativeClaimsReceivedMessage) message).choices;
    }

    /**
     * True only for a single choice with an empty title and body whose action is FREE_FORM.
     */
    private static boolean isFreeFormOnly(List<MessageOption> choices) {
        if (choices.size() != 1) {
            return false;
        }
        final MessageOption choice = choices.get(0);
        return StringUtils.isEmpty(choice.title) && StringUtils.isEmpty(choice.body)
                && choice.messageAction.action.equals(MessageOption.Action.FREE_FORM);
    }

    /**
     * Unlike the free-form check, a single MONTH_YEAR choice counts even when it has a title or
     * body.
     */
    private static boolean isMonthYearOnly(List<MessageOption> choices) {
        if (choices.size() != 1) {
            return false;
        }
        final MessageOption choice = choices.get(0);
        return choice.messageAction.action.equals(MessageOption.Action.MONTH_YEAR);
    }

    @Override
    public void setNativeClaimsResponseListener(NativeClaimsResponseListener listener) {
        responseListener = listener;
    }

    @Override
    public void setLastSentMessageState(NativeClaimsMessage.State state) {
        adapter.setLastMessageState(state);
    }

    /**
     * Scrolls the list by the height of the input view that reports being shown.
     */
    @Override
    public final void onKeyboardShown(View keyboard) {
        recyclerView.scrollBy(0, keyboard.getHeight());
    }

    /**
     * The text goes to the listener together with its option. A non-negative position, which comes
     * from an option-row tap, also disables that message's choices, while the -1 passed by
     * showMessage skips this step.
     */
    @Override
    public final void onSubmit(MessageOption option, int position, String input) {
        if (responseListener != null) {
            responseListener.onOptionTextSubmitted(option, input);
        }
        if (position >= 0) {
            showProgress(position);
        }
    }

}
