/*
 * Collects the email address bound to the app lock, either by picking a device account or by
 * typing it twice, then stores it in AppLockManager and leaves the screen. The "type" argument
 * selects the flow: "update" shows the update title and hides the back button, and anything else
 * opens the account picker at once. The title text doubles as the step marker. onClick compares it
 * with the add, confirm and update strings to decide whether to store the entry, ask for it again,
 * or compare it with pendingEmail. Addresses returned by the picker go into knownEmails and skip
 * the retype step, and saveEmail then writes the lock settings and chooses where to navigate.
 */
package com.fenvaro.notes.encryption.ui.fragment.register

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.lock.AppLockManager
import app.ui.binding2.AddEmailBinding
import effects.ViewEffects
import com.fenvaro.notes.encryption.model.Password
import com.fenvaro.notes.encryption.ui.activity.EncryptionSettingsActivity
import kotlinx.coroutines.launch
import resources2.ColorIds
import resources2.StringIds
import resources2.ViewIds

/**
 * 邮箱添加页面
 */
class AddEmailFragment : Fragment(), View.OnClickListener {

    /**
     * Inflated on first access and kept by the fragment instance, so every later onCreateView
     * returns this same root.
     */
    private val binding: AddEmailBinding by lazy{
        AddEmailBinding.inflate(layoutInflater)
    }

    /**
     * Addresses returned by the account picker, kept without duplicates. Typing one of these
     * exactly lets the first confirm tap save at once, with no retype step.
     */
    private val knownEmails = mutableListOf<String>()

    /**
     * The first typed address, set on a valid confirm tap in the add or update step. The confirm
     * step compares the second entry with it, and once it is set the text watcher always shows the
     * button in confirm style.
     */
    private var pendingEmail: String? = null

    /**
     * 账号选择器回调
     */
    private val accountPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleAccountResult(result)
    }

    /**
     * Returns the lazily inflated binding root instead of inflating with the given inflater and
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
    }


    private fun initViews() {
        // Any value other than "update", including a missing argument, starts the picker straight
        // away. In that case the title keeps the text set by the layout.
        if(arguments?.getString("type") == "update"){
            binding.titleTv.text = getString(StringIds.updateEmailTitle)
            binding.backBt.visibility = View.GONE
        }else{
            launchAccountPicker()
        }
        ViewEffects.applyClickEffect(binding.selectGmailEmailTv)

        // The button starts disabled and dimmed, and the text watcher enables it once the field
        // has text.
        binding.confirmBt.apply {
            isEnabled = false
            alpha = 0.6f
        }
    }

    private fun setupListeners(){
        binding.emailClearIv.setOnClickListener(this)
        binding.selectGmailEmailTv.setOnClickListener(this)
        binding.backBt.setOnClickListener(this)
        binding.confirmBt.setOnClickListener(this)
        binding.emailEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Restyles the button on every edit, including setText calls from the picker, the
            // clear icon and the step change. For example, with no pendingEmail, typing an address
            // the picker returned gives the accent confirm style, while any other address gives
            // the grey continue style. An empty field hides the clear icon and disables the
            // button.
            override fun afterTextChanged(s: Editable?) {
                if (binding.emailEt.length() == 0) {
                    binding.emailClearIv.visibility = View.GONE
                    binding.confirmBt.isEnabled = false
                    binding.confirmBt.alpha = 0.6f
                } else {
                    binding.emailClearIv.visibility = View.VISIBLE
                    when{
                        pendingEmail != null ->{
                            binding.confirmBt.text = getString(StringIds.confirmText)
                            binding.confirmBt.setTextColor(Color.WHITE)
                            binding.confirmBt.setBackgroundColor(
                                ContextCompat.getColor(requireContext(), ColorIds.accent)
                            )
                        }
                        knownEmails.contains(s.toString()) ->{
                            binding.confirmBt.text = getString(StringIds.confirmText)
                            binding.confirmBt.setTextColor(Color.WHITE)
                            binding.confirmBt.setBackgroundColor(
                                ContextCompat.getColor(requireContext(), ColorIds.accent)
                            )
                        }
                        else ->{
                            binding.confirmBt.text = getString(StringIds.continueText)
                            binding.confirmBt.setTextColor(Color.BLACK)
                            binding.confirmBt.setBackgroundColor(Color.parseColor("#D9D9D9"))
                        }
                    }
                    binding.confirmBt.isEnabled = true
                    binding.confirmBt.alpha = 1.0f
                }
                // Any edit hides the invalid-address message that onClick showed.
                binding.errorEmailTipTv.visibility = View.GONE
            }
        })

    }

    /**
     * Offers only accounts of the two listed account types, and the result arrives in
     * handleAccountResult.
     */
    private fun launchAccountPicker() {
        val intent = AccountManager.newChooseAccountIntent(
            null, null,
            arrayOf("com.google","com.google.android.legacyimap"),
            null, null, null, null
        )
        accountPickerLauncher.launch(intent)
    }

    /**
     * Only RESULT_OK with an account name fills the field. setText then triggers the watcher,
     * which shows the confirm style because the name is now known.
     */
    private fun handleAccountResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val selected = result.data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            selected?.let {
                if (!knownEmails.contains(it)) {
                    knownEmails.add(it)
                }
                binding.emailEt.apply {
                    setText(it)
                }
            }
        }else{
            // On cancel, the field gets focus with the cursor at the end of any existing text, and
            // the keyboard is shown after 250 ms so the address can be typed instead.
            binding.emailEt.apply {
                if(length() != 0){
                    setSelection(length())
                }
                setFocusable(true)
                setFocusableInTouchMode(true)
                requestFocus()
                postDelayed({
                    showKeyboard(this)
                }, 250)
            }
        }
    }
    /**
     * Toggles the soft input and then asks for it to be shown for the given field.
     */
    private fun showKeyboard(editText: AppCompatEditText) {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        imm.showSoftInput(editText, 0)

    }

    /**
     * Stores the address and the pending lock setup, then leaves the screen. It runs in
     * lifecycleScope, so it is cancelled if the fragment is destroyed first.
     */
    private fun saveEmail(email: String) {
        lifecycleScope.launch {
            AppLockManager.bindEmail = email
            // Enables exactly one of PIN and pattern unlock to match the chosen password type. Any
            // other type finishes the activity and skips the rest, so bindEmail is already written
            // but the password and encryption flag are not.
            when(AppLockManager.passwordEnum){
                Password.PIN -> {
                    AppLockManager.setPinUnlockEnabled(true)
                    AppLockManager.setPatternUnlockEnabled(false)
                }
                Password.PATTERN ->{
                    AppLockManager.setPatternUnlockEnabled(true)
                    AppLockManager.setPinUnlockEnabled(false)
                }
                else ->{
                    requireActivity().finish()
                    return@launch
                }
            }
            // Copies the cached password into the stored password only after the unlock type is
            // settled.
            AppLockManager.password = AppLockManager.passwordCache
            AppLockManager.setNoteEncryptionEnabled(true)
            // The add flow returns within the navigation graph. Otherwise, a register_callback
            // extra with the value register_callback_other returns RESULT_OK to the caller, any
            // other value of that extra leaves the activity open, and no extra at all opens the
            // encryption settings screen.
            if(arguments?.getString("type") == "add"){
                findNavController().popBackStack(ViewIds.popUpToDestination, false)
            }else{
                if(requireActivity().intent.hasExtra("register_callback")){
                    if(requireActivity().intent.getStringExtra("register_callback") == "register_callback_other"){
                        requireActivity().setResult(Activity.RESULT_OK)
                        requireActivity().finish()
                    }
                }else{
                    val intent = Intent(requireContext(),EncryptionSettingsActivity::class.java)
                    startActivity(intent)
                    requireActivity().finish()
                }
            }
        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            // Clearing triggers the watcher, which disables the button.
            ViewIds.emailClearIv ->{
                binding.emailEt.setText("")
            }
            ViewIds.selectGmailEmailTv ->{
                launchAccountPicker()
            }
            ViewIds.backBt->{
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // An invalid address only shows the error message, and a valid one is routed by the
            // current title.
            ViewIds.confirmBt ->{
                val email = binding.emailEt.text.toString()
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    val text = binding.titleTv.text.toString()
                    when{
                        text == getString(StringIds.addEmailTitle) ->{
                            pendingEmail = binding.emailEt.text.toString()
                            if (knownEmails.contains(email)) {
                                saveEmail(email)
                            } else {
                                binding.titleTv.text = getString(StringIds.confirmEmailTitle)
                                binding.emailEt.setText("")
                                binding.confirmBt.text = getString(StringIds.confirmText)
                                binding.confirmBt.setTextColor(Color.WHITE)
                                binding.confirmBt.setBackgroundColor(
                                    ContextCompat.getColor(requireContext(), ColorIds.accent)
                                )

                                binding.confirmBt.isEnabled = false
                                binding.confirmBt.alpha = 0.6f
                            }
                        }
                        text == getString(StringIds.confirmEmailTitle) ->{
                            // The second entry must match pendingEmail exactly. In the update flow
                            // a match only rebinds the address and finishes, and other flows go
                            // through saveEmail.
                            if (pendingEmail == binding.emailEt.text.toString()) {
                                if(arguments?.getString("type") == "update") {
                                    AppLockManager.bindEmail = email
                                    Toast.makeText(requireContext(), StringIds.emailUpdated, Toast.LENGTH_SHORT).show()
                                    requireActivity().finish()
                                }else{
                                    saveEmail(email)
                                }
                            } else {
                                Toast.makeText(requireContext(), StringIds.emailsNotMatch, Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Same split as the add step, but a known address is rebound directly
                        // without saveEmail, and an unknown one moves to the confirm step.
                        text == getString(StringIds.updateEmailTitle) ->{
                            pendingEmail = binding.emailEt.text.toString()
                            if (knownEmails.contains(email)) {
                                AppLockManager.bindEmail = email
                                Toast.makeText(requireContext(), StringIds.emailUpdated, Toast.LENGTH_SHORT).show()
                                requireActivity().finish()
                            } else {
                                binding.titleTv.text = getString(StringIds.confirmEmailTitle)
                                binding.emailEt.setText("")
                            }
                        }
                    }
                } else {
                    binding.errorEmailTipTv.visibility = View.VISIBLE
                }
            }
        }
    }
}
