/*
 * Drives a screen where the user asks for a code to be sent to the bound email, enters it, and
 * continues to an update-email or reset-password page. Which page, and the subtitle and button
 * text, are chosen from the host activity's "intent_key_page_type" extra. The countdown text opens
 * a dialog whose confirmation requests the code; success starts a 60-second countdown and reveals
 * a tip. The loading button verifies the typed code. Its completion listener navigates on success
 * and always re-enables the input fields. setupViews must run before bindListeners, so the button
 * starts disabled and the text watcher then decides when to enable it.
 */
package com.fenvaro.notes.encryption.ui.fragment.email

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import com.fenvaro.tools.btnloader.LoadingButton
import app.dialog2.DialogBinder
import app.encryption.verify.ValidationCodeFragment
import app.lock.AppLockManager
import app.ui.binding2.VerifyCodeBinding
import effects.ViewEffects
import theme.ThemeSettings
import resources2.ColorIds
import resources2.StringIds
import resources2.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class SendVerifyEmailFragment : Fragment(),View.OnClickListener {
    val pageActive = true
    /**
     * Inflated on first access with the fragment's own layoutInflater; onCreateView returns its
     * root, so every later reference goes to views of this one inflation.
     */
    private val binding: VerifyCodeBinding by lazy { VerifyCodeBinding.inflate(layoutInflater) }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.root
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindListeners()
    }


    private fun bindListeners() {
        binding.loadingButton.setOnClickListener(this)
        binding.feedbackTv.setOnClickListener(this)
        binding.verifyEt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only the length is checked, not the characters. For example, "12" keeps the button
            // disabled in the fixed disabled colour, while "1234" enables it in the primary
            // colour; setMaxLength(4) in setupViews caps typing at four.
            override fun afterTextChanged(s: Editable?) {
                val currentCode = s.toString()
                // 输入满4位数字时才可点击验证按钮
                if (currentCode.length != 4){
                    binding.loadingButton.setBackgroundColor(Color.parseColor("#999999"))
                    binding.loadingButton.isEnabled=false
                }else{
                    binding.loadingButton.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.primary))
                    binding.loadingButton.isEnabled=true
                }

            }
        })
        // Runs when onClick calls complete(). On success it reads the same intent extra as
        // setupViews to pick a destination, and a missing or unknown value navigates nowhere. On
        // both outcomes it then undoes the locks that onClick set.
        binding.loadingButton.setOnStatusChangedListener(object :
            LoadingButton.OnStatusChangedListener {
            override fun onCompleted(success: Boolean) {
                super.onCompleted(success)
                if (success) {
                    when(requireActivity().intent.getStringExtra("intent_key_page_type")){
                        "page_type_update_email"->{
                            val bundle = bundleOf("type" to "update")
                            findNavController().navigate(ViewIds.actionUpdateEmail, bundle)
                        }
                        "page_type_reset_password"->{
                            val bundle = bundleOf("type" to "reset")
                            findNavController().navigate(ViewIds.actionResetPassword, bundle)
                        }
                    }
                }
                // Clearing the text fires afterTextChanged with length 0, which disables the
                // button again until four characters are retyped.
                binding.verifyEt.setText("")
                binding.verifyEt.isEnabled = true
                binding.countDownText.isEnabled = true
                // The primary colour comes back only when the countdown is idle and shows its
                // normal text; while counting, the start and tick listeners keep it grey.
                if (binding.countDownText.text.toString()==getString(StringIds.getCode))
                    binding.countDownText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.primary))
            }
        })

    }


    /**
     * Sets texts by page type, limits the code field, styles the button and configures the
     * countdown with its click-to-send dialog, then hides the tip and applies the skin.
     */
    private fun setupViews() {
        //Step 1. 设置文字
        when(requireActivity().intent.getStringExtra("intent_key_page_type")){
            "page_type_update_email"->{
                binding.subtitleText.text = getString(StringIds.verifyToUpdateEmail)
                binding.loadingButton.text = getString(StringIds.updateEmailButton)
            }
            "page_type_reset_password"->{
                binding.subtitleText.text = getString(StringIds.verifyToResetPassword)
                binding.loadingButton.text = getString(StringIds.resetPasswordButton)
            }
        }
        //Step 2. 设置验证码输入框
        binding.verifyEt.apply {
            setMaxLength(4)
            setShowCursor(false)
        }

        //Step 3.设置按钮
        binding.loadingButton.loadingDrawable.setStrokeWidth(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,2f,Resources.getSystem().displayMetrics))
        binding.loadingButton.setShrinkShape(0)
        binding.loadingButton.setBackgroundColor(Color.parseColor("#999999"))
        // The button stays disabled until the text watcher sees four characters.
        binding.loadingButton.isEnabled=false
        // Counts in seconds and is not clickable while counting, so no new code can be requested
        // until the countdown finishes. Start and each tick set grey text, and finish restores the
        // primary colour.
        binding.countDownText
            .setNormalText(getString(StringIds.getCode))
            .setCountDownText(getString(StringIds.countDownFormat))
            .setKeepCountDown(true)
            .setClickableWhileCounting(false)
            .setShowFormattedTime(false)
            .setTimeUnit(TimeUnit.SECONDS)
            .setOnCountDownStartListener(fun (){
                binding.countDownText.setTextColor(Color.parseColor("#A3A6AB"))
            })
            .setOnCountDownTickListener (fun (l:Long){
                binding.countDownText.setTextColor(Color.parseColor("#A3A6AB"))
            })
            .setOnCountDownFinishListener (fun (){
                binding.countDownText.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.primary))
            }).setOnClickListener {
                // Each click binds a new ValidationCodeFragment dialog; the request is sent only
                // from its confirm callback.
                DialogBinder.bindCreateListener(
                    ValidationCodeFragment(),
                    this
                ) { dialog ->
                    // 确认后发送邮箱验证码
                    dialog.setConfirmCallback {
                        lifecycleScope.launch {
                            // With no bound email, the dialog is ended as succeeded and no request
                            // is sent.
                            val token = AppLockManager.bindEmail
                            if (token==null){
                                dialog.succeedLoading()
                                return@launch
                            }
                            // The call runs on the IO dispatcher, and a null response is handled
                            // as a network failure.
                            val response = withContext(Dispatchers.IO) { AppLockManager.sendEmailCaptcha(token) }
                            if (response == null) {
                                // 网络请求失败
                                dialog.failLoading()
                                Toast.makeText(requireContext(), StringIds.networkError, Toast.LENGTH_SHORT).show()
                                return@launch
                            }

                            // 判断业务状态码
                            if (response.code() == 200) {
                                // 成功
                                dialog.succeedLoading()
                                // The 500 ms pause lets the dialog's success state show before the
                                // 60-second countdown begins.
                                delay(500)
                                binding.countDownText.start(60L)
                                //切换元素
                                val constraintSet = ConstraintSet()
                                constraintSet.clone(binding.contentLayout)
                                // The tip is formatted with the same bindEmail value that the
                                // request used.
                                binding.verifyEmailTipTv.text = getString(StringIds.verifyEmailSentTip, token)
                                constraintSet.setVisibility(ViewIds.verifyEmailTipTv, View.VISIBLE)
                                TransitionManager.beginDelayedTransition(binding.contentLayout)
                                constraintSet.applyTo(binding.contentLayout)
                            } else {
                                // 失败
                                dialog.failLoading()
                                // 解析错误信息
                                val errorMsg = try {
                                    // A missing body, a non-JSON body or a missing "message" key
                                    // each throws, and every one of these falls back to "Unknown
                                    // error".
                                    JSONObject(response.errorBody()?.string() ?: "").getString("message")
                                } catch (e: Exception) {
                                    "Unknown error"
                                }
                                Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
        }
        // The tip stays hidden until a code has been sent successfully.
        binding.verifyEmailTipTv.visibility = View.GONE
        binding.feedbackTv.paintFlags = binding.feedbackTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        ViewEffects.applyClickEffect(binding.feedbackTv)
        applySkin()
    }



    /**
     * Dispatches clicks from the two views registered in bindListeners; any other id is ignored.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when(id) {
            ViewIds.loadingButton->{
                //用于校验输入的验证码
                binding.loadingButton.isEnabled = false
                binding.countDownText.isEnabled = false
                binding.countDownText.setTextColor(Color.parseColor("#A3A6AB"))
                binding.verifyEt.isEnabled = false
                binding.loadingButton.start()
                lifecycleScope.launch {
                    // Without a bound email, verification fails at once and onCompleted(false)
                    // resets the screen.
                    val email = AppLockManager.bindEmail ?: run {
                        binding.loadingButton.complete(false)
                        return@launch
                    }
                    val code = binding.verifyEt.text.toString()
                    val verified = withContext(Dispatchers.IO) { AppLockManager.verifyEmailCaptcha(email,code) }
                    // The fixed 1.5-second wait keeps the loading animation visible after
                    // verification returns, whatever the result.
                    delay(1500L)
                    binding.loadingButton.complete(verified)
                    if (!verified){
                        Toast.makeText(requireContext(), StringIds.verifyCodeError, Toast.LENGTH_SHORT).show()
                    }
                }

            }
            ViewIds.feedbackTv->{
                //用于一键跳邮箱
                openEmailApp()
            }
        }
    }

    /**
     * Tries ACTION_SENDTO with a mailto URI first. If no activity handles it, a toast is shown and
     * a chooser is opened for ACTION_SEND of type message/rfc822, with the recipient passed in
     * EXTRA_EMAIL.
     */
    fun openEmailApp() {
        val emailAddress = "feedback@notes.example"
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = "mailto:$emailAddress".toUri()
        }
        try{
            startActivity(emailIntent)

        }catch (e: ActivityNotFoundException){
            e.printStackTrace()
            Toast.makeText(requireContext(), StringIds.noEmailApp, Toast.LENGTH_SHORT).show()
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            }
            startActivity(Intent.createChooser(intent, getString(StringIds.chooseEmailApp)))
        }
    }

    /**
     * Defaults to the current theme mode. Only "default" and "night" change the code field's text,
     * block and border colours; any other value leaves them as they are.
     */
    fun applySkin(skin: String = ThemeSettings.getThemeMode()) {
        if (skin == "default") {
            // 默认皮肤
            binding.verifyEt.setTextColor(Color.BLACK)
            binding.verifyEt.setBlockColor(Color.parseColor("#F2F2F2"))
            binding.verifyEt.setBorderColor(Color.parseColor("#F2F2F2"))
        } else if(skin == "night"){
            // 夜间皮肤
            binding.verifyEt.setTextColor(Color.WHITE)
            binding.verifyEt.setBlockColor(Color.parseColor("#3E3E3E"))
            binding.verifyEt.setBorderColor(Color.parseColor("#3E3E3E"))
        }
    }
}
